/*
 * Turns UniPickerPage's companion fields and setup into page-type component options plus a
 * constructor.
 */
package uts.sdk.modules.DCloudUniPicker

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentOptions

/**
 * Binds the picker dialog page to its static options and constructor, so the route "uni:picker" builds
 * a fresh instance per open.
 */
val uniPickerPageClass = CreateVueComponent(
    UniPickerPage::class.java,
    fun(): VueComponentOptions {
        // The name is left empty and inheritAttrs is passed by position. Type "page" marks this as
        // a page rather than a component.
        return VueComponentOptions(
            "",
            UniPickerPage.inheritAttrs,
            type = "page",
            inject = UniPickerPage.inject,
            props = UniPickerPage.props,
            propsNeedCastKeys = UniPickerPage.propsNeedCastKeys,
            emits = UniPickerPage.emits,
            components = UniPickerPage.components,
            styles = UniPickerPage.styles,
            setup = fun(component: VueComponent): Any? {
                return UniPickerPage.setup(component as UniPickerPage)
            }
        )
    },
    fun(instance: ComponentInternalInstance, renderer: String): UniPickerPage {
        // Unlike the picker component, the page receives the renderer, typed here as non-null.
        return UniPickerPage(instance, renderer)
    }
)
