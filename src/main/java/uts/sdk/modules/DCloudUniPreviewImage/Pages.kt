/*
 * Registers three Vue component classes for the preview-image module, two of type component and
 * one of type page. Each CreateVueComponent call pairs a class with two factories. The options
 * factory copies that class's static inheritAttrs, inject, props, emits, components and styles,
 * and routes setup to the class's static setup. The instance factory builds the component from the
 * framework's internal instance. No state is held here beyond the three registration values.
 */
package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentOptions

val UniUniPreviewImageItemComponentClass =
    CreateVueComponent(
        UniUniPreviewImageItemComponent::class.java,
        fun(): VueComponentOptions {
            return VueComponentOptions(
                type = "component",
                name = "",
                inheritAttrs = UniUniPreviewImageItemComponent.inheritAttrs,
                inject = UniUniPreviewImageItemComponent.inject,
                props = UniUniPreviewImageItemComponent.props,
                propsNeedCastKeys = UniUniPreviewImageItemComponent.propsNeedCastKeys,
                emits = UniUniPreviewImageItemComponent.emits,
                components = UniUniPreviewImageItemComponent.components,
                styles = UniUniPreviewImageItemComponent.styles,
                setup = fun(props: VueComponent): Any? {
                    // The framework hands setup a plain VueComponent; the cast assumes it is the
                    // instance built by the factory below, and any other type throws
                    // ClassCastException.
                    return UniUniPreviewImageItemComponent.setup(props as UniUniPreviewImageItemComponent)
                }
            )
        },
        fun(instance: ComponentInternalInstance, renderer: String): VueComponent {
            // The renderer argument is ignored here; only the page class passes it to its
            // constructor.
            return UniUniPreviewImageItemComponent(instance)
        }
    )
val UniUniPreviewImageNonVaporComponentClass =
    CreateVueComponent(
        UniUniPreviewImageNonVaporComponent::class.java,
        fun(): VueComponentOptions {
            return VueComponentOptions(
                type = "component",
                name = "",
                inheritAttrs = UniUniPreviewImageNonVaporComponent.inheritAttrs,
                inject = UniUniPreviewImageNonVaporComponent.inject,
                props = UniUniPreviewImageNonVaporComponent.props,
                propsNeedCastKeys = UniUniPreviewImageNonVaporComponent.propsNeedCastKeys,
                emits = UniUniPreviewImageNonVaporComponent.emits,
                components = UniUniPreviewImageNonVaporComponent.components,
                styles = UniUniPreviewImageNonVaporComponent.styles,
                setup = fun(props: VueComponent): Any? {
                    return UniUniPreviewImageNonVaporComponent.setup(props as UniUniPreviewImageNonVaporComponent)
                }
            )
        },
        fun(instance: ComponentInternalInstance, renderer: String): VueComponent {
            // As with the item component, the renderer string is dropped.
            return UniUniPreviewImageNonVaporComponent(instance)
        }
    )
/**
 * Unlike the two component registrations above, this one is declared as a page, and its instance
 * factory forwards the renderer string.
 */
val UniPreviewImagePageClass =
    CreateVueComponent(
        UniPreviewImagePage::class.java,
        fun(): VueComponentOptions {
            return VueComponentOptions(
                type = "page",
                name = "",
                inheritAttrs = UniPreviewImagePage.inheritAttrs,
                inject = UniPreviewImagePage.inject,
                props = UniPreviewImagePage.props,
                propsNeedCastKeys = UniPreviewImagePage.propsNeedCastKeys,
                emits = UniPreviewImagePage.emits,
                components = UniPreviewImagePage.components,
                styles = UniPreviewImagePage.styles,
                setup = fun(props: VueComponent): Any? {
                    return UniPreviewImagePage.setup(props as UniPreviewImagePage)
                }
            )
        },
        fun(instance: ComponentInternalInstance, renderer: String): VueComponent {
            return UniPreviewImagePage(instance, renderer)
        }
    )
