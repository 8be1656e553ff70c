/*
 * Turns a static handler on UniUniPreviewImageItemComponent into a String-to-String function
 * value, binding the language ref and the saveImageLanguage object supplied at construction.
 */
package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uniapp.vue.Ref
import io.dcloud.uts.UTSJSONObject
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

// Bound reference to the getSaveLanguageString handler created in setup.
internal class GetSaveLanguageStringFunction(
    private val language: Ref<String>,
    private val saveImageLanguage: UTSJSONObject
) : FunctionReferenceImpl(
    1,
    Intrinsics.Kotlin::class.java,
    "gen_getSaveLanguageString_fn",
    "setup\$lambda\$45\$gen_getSaveLanguageString_fn(Lio/dcloud/uniapp/vue/Ref;Lio/dcloud/uts/UTSJSONObject;Ljava/lang/String;)Ljava/lang/String;",
    0
), (String) -> String {
    override fun invoke(p0: String): String {
        // The ref itself is passed, not its current value, and the handler's string result is
        // returned unchanged; argument order follows the signature string given to the superclass.
        return UniUniPreviewImageItemComponent.`setup$lambda$45$gen_getSaveLanguageString_fn`(language, saveImageLanguage, p0)
    }
}
