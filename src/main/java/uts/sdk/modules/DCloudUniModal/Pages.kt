/*
 * Registers the uni:uniModal page component with the Vue runtime. One function supplies its
 * options from the page class's static members, and the other constructs an instance.
 */
package uts.sdk.modules.DCloudUniModal

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentOptions

/**
 * Binds the modal page class to its static options and constructor so the route builds a fresh
 * instance per open.
 */
val uniUniModalPageClass = CreateVueComponent(
    UniUniModalPage::class.java,
    fun(): VueComponentOptions {
        return VueComponentOptions(
            "",
            UniUniModalPage.inheritAttrs,
            type = "page",
            inject = UniUniModalPage.inject,
            props = UniUniModalPage.props,
            propsNeedCastKeys = UniUniModalPage.propsNeedCastKeys,
            emits = UniUniModalPage.emits,
            components = UniUniModalPage.components,
            styles = UniUniModalPage.styles,
            setup = fun(component: VueComponent): Any? {
                // The cast throws ClassCastException for any component that is not a
                // UniUniModalPage.
                return UniUniModalPage.setup(component as UniUniModalPage)
            }
        )
    },
    fun(instance: ComponentInternalInstance, renderer: String): UniUniModalPage {
        // Called with the runtime's internal instance and renderer name, and returns a new page
        // each time.
        return UniUniModalPage(instance, renderer)
    }
)
