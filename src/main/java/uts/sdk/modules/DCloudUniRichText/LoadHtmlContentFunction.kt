/*
 * Bundles two shared flags, the web view ref and a string-producing function reference into a
 * callable that takes one Boolean.
 */
package uts.sdk.modules.DCloudUniRichText

import kotlin.jvm.internal.Ref
import kotlin.reflect.KFunction

import uts.sdk.modules.DCloudUniWebView.UniWebViewElement

internal class LoadHtmlContentFunction(private val isNative: Ref.BooleanRef, private val isWebviewLoaded: Ref.BooleanRef, private val webviewRef: io.dcloud.uniapp.vue.Ref<UniWebViewElement>, private val createHtmlString: KFunction<String>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // The BooleanRef boxes are shared and mutable, so any writes the routine makes through
        // them are seen by everyone else holding the same box.
        return UniRichTextComponent.setupLambda23_gen_loadHtmlContent_fn(this.isNative, this.isWebviewLoaded, this.webviewRef, this.createHtmlString, value)
    }
}
