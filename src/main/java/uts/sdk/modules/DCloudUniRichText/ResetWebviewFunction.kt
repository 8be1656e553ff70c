/*
 * Captures a height box, a load flag and the web view ref as a no-argument action handled by the
 * component routine.
 */
package uts.sdk.modules.DCloudUniRichText

import kotlin.jvm.internal.Ref

import uts.sdk.modules.DCloudUniWebView.UniWebViewElement

internal class ResetWebviewFunction(private val webviewHeight: Ref.ObjectRef<Number>, private val isWebviewLoaded: Ref.BooleanRef, private val webviewRef: io.dcloud.uniapp.vue.Ref<UniWebViewElement>) : () -> Unit {
    override fun invoke() {
        // The ObjectRef and BooleanRef are shared boxes, so changes made through them reach every
        // other holder.
        return UniRichTextComponent.setupLambda23_gen_resetWebview_fn(this.webviewHeight, this.isWebviewLoaded, this.webviewRef)
    }
}
