/*
 * Builds the Vue page class for the scan-code page from UniScanCodePage's static members. The
 * first factory supplies its options, and its setup casts the component and hands it to
 * UniScanCodePage.setup. The second factory makes page instances from an internal instance and a
 * renderer name.
 */
package uts.sdk.modules.DCloudUniScanCode

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentOptions

val UniScanCodePageClass = CreateVueComponent(
    UniScanCodePage::class.java,
    fun(): VueComponentOptions {
        return VueComponentOptions(
            "",
            UniScanCodePage.inheritAttrs,
            type = "page",
            inject = UniScanCodePage.inject,
            props = UniScanCodePage.props,
            propsNeedCastKeys = UniScanCodePage.propsNeedCastKeys,
            emits = UniScanCodePage.emits,
            components = UniScanCodePage.components,
            styles = UniScanCodePage.styles,
            setup = fun(component: VueComponent): Any? {
                return UniScanCodePage.setup(component as UniScanCodePage)
            }
        )
    },
    fun(instance: ComponentInternalInstance, renderer: String): UniScanCodePage {
        return UniScanCodePage(instance, renderer)
    }
)
