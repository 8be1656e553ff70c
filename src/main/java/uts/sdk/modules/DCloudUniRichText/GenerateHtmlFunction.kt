/*
 * Wraps a list of void element names as a one-argument function that passes each node array, along
 * with that list, to the component routine.
 */
package uts.sdk.modules.DCloudUniRichText

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject

internal class GenerateHtmlFunction(private val voidElements: UTSArray<String>) : (UTSArray<UTSJSONObject>) -> String {
    override fun invoke(p0: UTSArray<UTSJSONObject>): String {
        return UniRichTextComponent.setupLambda23_gen_generateHTML_fn(this.voidElements, p0)
    }
}
