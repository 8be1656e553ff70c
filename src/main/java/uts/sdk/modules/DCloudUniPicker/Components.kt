/*
 * Turns UniPickerComponent's companion fields and setup function into a component definition that
 * the Vue runtime can mount.
 */
package uts.sdk.modules.DCloudUniPicker

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentOptions

/**
 * Registers the <picker> component with the Vue runtime: the first function supplies the component
 * options, the second builds one instance per mount.
 */
val UniPickerComponentClass: CreateVueComponent = CreateVueComponent(
    UniPickerComponent::class.java,
    fun(): VueComponentOptions {
        // Each option is read from the companion when the runtime calls this function. The setup
        // cast holds because the constructor function below only builds UniPickerComponent.
        return VueComponentOptions(
            name = UniPickerComponent.name,
            inheritAttrs = UniPickerComponent.inheritAttrs,
            __isScriptSetup = true,
            type = "component",
            inject = UniPickerComponent.inject,
            props = UniPickerComponent.props,
            propsNeedCastKeys = UniPickerComponent.propsNeedCastKeys,
            emits = UniPickerComponent.emits,
            components = UniPickerComponent.components,
            styles = UniPickerComponent.styles,
            setup = {
                props: VueComponent ->
                UniPickerComponent.setup(props as UniPickerComponent)
            }
        )
    },
    fun(instance: ComponentInternalInstance, renderer: String?): UniPickerComponent {
        // The renderer argument is dropped: the component is built from the internal instance
        // alone.
        return UniPickerComponent(instance)
    }
)
