/*
 * Creates the Vue component class that the host puts under the "loading" tag. The options function
 * copies the component's static name, props, emits, styles and other settings and marks the
 * component as script setup. Its setup casts the generic component back to UniLoadingComponent.
 * The factory builds one UniLoadingComponent for each mount.
 */
package uts.sdk.modules.DCloudUniLoading

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentOptions

/**
 * Registers the loading component with the Vue runtime: the first function supplies the component
 * options, the second builds one instance per mount.
 */
val UniLoadingComponentClass: CreateVueComponent = CreateVueComponent(
    UniLoadingComponent::class.java,
    fun(): VueComponentOptions {
        return VueComponentOptions(
            name = UniLoadingComponent.name,
            inheritAttrs = UniLoadingComponent.inheritAttrs,
            __isScriptSetup = true,
            type = "component",
            inject = UniLoadingComponent.inject,
            props = UniLoadingComponent.props,
            propsNeedCastKeys = UniLoadingComponent.propsNeedCastKeys,
            emits = UniLoadingComponent.emits,
            components = UniLoadingComponent.components,
            styles = UniLoadingComponent.styles,
            setup = {
                props: VueComponent ->
                UniLoadingComponent.setup(props as UniLoadingComponent)
            }
        )
    },
    fun(instance: ComponentInternalInstance, renderer: String?): UniLoadingComponent {
        // The renderer argument is not passed on; the component is built from the instance alone.
        return UniLoadingComponent(instance)
    }
)
