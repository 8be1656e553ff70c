/*
 * Holds the native flag, the web view ref and the selectable computed value as a no-argument
 * action that delegates to the component routine.
 */
package uts.sdk.modules.DCloudUniRichText

import io.dcloud.uniapp.vue.ComputedRef

import kotlin.jvm.internal.Ref

import uts.sdk.modules.DCloudUniWebView.UniWebViewElement

internal class UpdateSelectableFunction(private val isNative: Ref.BooleanRef, private val webviewRef: io.dcloud.uniapp.vue.Ref<UniWebViewElement>, private val isSelectable: ComputedRef<Boolean>) : () -> Unit {
    override fun invoke() {
        // The computed ref itself is passed, so nothing is read from it at construction time.
        return UniRichTextComponent.setupLambda23_gen_updateSelectable_fn(this.isNative, this.webviewRef, this.isSelectable)
    }
}
