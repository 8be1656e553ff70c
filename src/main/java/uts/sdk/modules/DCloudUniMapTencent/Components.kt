/*
 * Registers UniMapComponent as a Vue component by passing CreateVueComponent the class, an options
 * factory and an instance factory. The options factory copies name, props, emits, styles and other
 * static settings from UniMapComponent and marks the component as script-setup. Setup casts its
 * props argument to UniMapComponent, so any other value, null included, makes the cast throw.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentOptions

val UniMapComponentClass = CreateVueComponent(
    UniMapComponent::class.java,
    fun(): VueComponentOptions {
        return VueComponentOptions(
            name = UniMapComponent.name,
            inheritAttrs = UniMapComponent.inheritAttrs,
            __isScriptSetup = true,
            type = "component",
            inject = UniMapComponent.inject,
            props = UniMapComponent.props,
            propsNeedCastKeys = UniMapComponent.propsNeedCastKeys,
            emits = UniMapComponent.emits,
            components = UniMapComponent.components,
            styles = UniMapComponent.styles,
            setup = { props: VueComponent? -> UniMapComponent.setup(props as UniMapComponent) }
        )
    },
    fun(instance: ComponentInternalInstance, renderer: String?): UniMapComponent {
        // The renderer argument is not used; every call builds a new UniMapComponent around the
        // given internal instance.
        return UniMapComponent(instance)
    }
)
