/*
 * Builds the component class for the action sheet route. One function returns the page's options,
 * read from UniActionSheetPage's static fields, with a setup that casts the generic component back
 * to UniActionSheetPage. The other builds a page from an instance and a renderer, giving one page
 * object per open.
 */
package uts.sdk.modules.DCloudUniActionSheet

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentOptions

/**
 * Binds the page class to its static options and constructor so the route builds a fresh instance
 * per open.
 */
val uniActionSheetPageClass = CreateVueComponent(
    UniActionSheetPage::class.java,
    fun(): VueComponentOptions {
        return VueComponentOptions(
            "",
            UniActionSheetPage.inheritAttrs,
            type = "page",
            inject = UniActionSheetPage.inject,
            props = UniActionSheetPage.props,
            propsNeedCastKeys = UniActionSheetPage.propsNeedCastKeys,
            emits = UniActionSheetPage.emits,
            components = UniActionSheetPage.components,
            styles = UniActionSheetPage.styles,
            setup = fun(component: VueComponent): Any? {
                return UniActionSheetPage.setup(component as UniActionSheetPage)
            }
        )
    },
    fun(instance: ComponentInternalInstance, renderer: String): UniActionSheetPage {
        return UniActionSheetPage(instance, renderer)
    }
)
