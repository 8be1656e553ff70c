package uts.sdk.modules.DCloudUniRichText

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentOptions

/**
 * Registers the rich text component with the Vue runtime under the name "rich-text": the first
 * function supplies the component options, the second builds one instance per mount.
 */
val UniRichTextComponentClass: CreateVueComponent = CreateVueComponent(
    UniRichTextComponent::class.java,
    fun(): VueComponentOptions {
        return VueComponentOptions(
            name = "rich-text",
            inheritAttrs = UniRichTextComponent.inheritAttrs,
            __isScriptSetup = true,
            type = "component",
            inject = UniRichTextComponent.inject,
            props = UniRichTextComponent.props,
            propsNeedCastKeys = UniRichTextComponent.propsNeedCastKeys,
            emits = UniRichTextComponent.emits,
            components = UniRichTextComponent.components,
            styles = UniRichTextComponent.styles,
            setup = {
                props: VueComponent ->
                UniRichTextComponent.setup(props as UniRichTextComponent)
            }
        )
    },
    fun(instance: ComponentInternalInstance, renderer: String?): UniRichTextComponent {
        // renderer is ignored; the component is built from the instance alone.
        return UniRichTextComponent(instance)
    }
)
