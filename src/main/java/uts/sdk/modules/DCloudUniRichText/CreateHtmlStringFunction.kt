/*
 * Wraps six reactive values as a no-argument function returning a String, so other code can call
 * it without holding those values itself.
 */
package uts.sdk.modules.DCloudUniRichText

import io.dcloud.uniapp.vue.ComputedRef
import io.dcloud.uniapp.vue.Ref

internal class CreateHtmlStringFunction(private val color: ComputedRef<String>, private val fontFamily: ComputedRef<String>, private val lineHeight: ComputedRef<String>, private val fontSize: ComputedRef<String>, private val isSelectable: ComputedRef<Boolean>, private val htmlContent: Ref<String>) : () -> String {
    override fun invoke(): String {
        // Each call passes the same captured ref objects, not copies of their values, in
        // constructor order to the component routine and returns its string.
        return UniRichTextComponent.setupLambda23_gen_createHTMLString_fn(this.color, this.fontFamily, this.lineHeight, this.fontSize, this.isSelectable, this.htmlContent)
    }
}
