/*
 * Builds the descriptors for the two verification pages. Each descriptor pairs a page class with
 * two factories: one builds its Vue options from that class's static members, and one creates the
 * page from an instance and a renderer. The register class passes both descriptors to
 * registerSystemRoute. The options carry an empty name and the type "page".
 */
package uts.sdk.modules.DCloudUniVerify

import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentOptions

/**
 * The options factory reads inheritAttrs, inject, props, propsNeedCastKeys, emits, components and
 * styles straight from the template page class, so changing those static members changes this
 * page's options.
 */
val UniVerifyTemplatePagePageClass : CreateVueComponent = CreateVueComponent(UniVerifyTemplatePagePage::class.java,
    fun(): VueComponentOptions {
        return VueComponentOptions(
            name = "",
            inheritAttrs = UniVerifyTemplatePagePage.inheritAttrs, 
            type = "page",
            inject = UniVerifyTemplatePagePage.inject, 
            props = UniVerifyTemplatePagePage.props, 
            propsNeedCastKeys = UniVerifyTemplatePagePage.propsNeedCastKeys, 
            emits = UniVerifyTemplatePagePage.emits, 
            components = UniVerifyTemplatePagePage.components, 
            styles = UniVerifyTemplatePagePage.styles,
            setup = fun(__props: VueComponent?): Any? {
                // setup expects to receive the page object itself; a null or any other type fails
                // this cast before the static setup runs.
                return UniVerifyTemplatePagePage.setup(__props as UniVerifyTemplatePagePage)
            }
        )
    }, fun(instance, renderer): UniVerifyTemplatePagePage {
        // Creates the page object from the instance and renderer the framework supplies.
        return UniVerifyTemplatePagePage(instance, renderer)
    }
)
/**
 * Same shape as the template page descriptor, with every option and the setup taken from the web
 * page class instead.
 */
val UniVerifyWebPagePageClass : CreateVueComponent = CreateVueComponent(UniVerifyWebPagePage::class.java,
    fun(): VueComponentOptions {
        return VueComponentOptions(
            name = "",
            inheritAttrs = UniVerifyWebPagePage.inheritAttrs, 
            type = "page",
            inject = UniVerifyWebPagePage.inject, 
            props = UniVerifyWebPagePage.props, 
            propsNeedCastKeys = UniVerifyWebPagePage.propsNeedCastKeys, 
            emits = UniVerifyWebPagePage.emits, 
            components = UniVerifyWebPagePage.components, 
            styles = UniVerifyWebPagePage.styles,
            setup = fun(__props: VueComponent?): Any? {
                return UniVerifyWebPagePage.setup(__props as UniVerifyWebPagePage)
            }
        )
    }, fun(instance, renderer): UniVerifyWebPagePage {
        return UniVerifyWebPagePage(instance, renderer)
    }
)
