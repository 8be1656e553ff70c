/*
 * Registers UniWebViewComponent with the Vue runtime by pairing an options builder, filled from
 * the class's own static members, with a factory that creates one component object per internal
 * instance.
 */
package uts.sdk.modules.DCloudUniWebView

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentOptions

val UniWebViewComponentClass: CreateVueComponent = CreateVueComponent(
    UniWebViewComponent::class.java,
    fun(): VueComponentOptions {
        // Every option except script-setup and type is read from UniWebViewComponent, so changes
        // to props, emits or styles belong there.
        return VueComponentOptions(
            name = UniWebViewComponent.name,
            inheritAttrs = UniWebViewComponent.inheritAttrs,
            __isScriptSetup = true,
            type = "component",
            inject = UniWebViewComponent.inject,
            props = UniWebViewComponent.props,
            propsNeedCastKeys = UniWebViewComponent.propsNeedCastKeys,
            emits = UniWebViewComponent.emits,
            components = UniWebViewComponent.components,
            styles = UniWebViewComponent.styles,
            setup = {
                props: VueComponent ->
                UniWebViewComponent.setup(props as UniWebViewComponent)
            }
        )
    },
    fun(instance: ComponentInternalInstance, renderer: String?): UniWebViewComponent {
        // The renderer argument is ignored; each call wraps the given internal instance in a new
        // component.
        return UniWebViewComponent(instance)
    }
)
