package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uniapp.vue.Ref
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

// Bound reference to the closePreviewImage handler created in setup.
internal class ClosePreviewImageFunction(
    private val isPreviewImageClosed: Ref<Boolean>
) : FunctionReferenceImpl(
    0,
    Intrinsics.Kotlin::class.java,
    "gen_closePreviewImage_fn",
    "setup\$lambda\$45\$gen_closePreviewImage_fn(Lio/dcloud/uniapp/vue/Ref;)V",
    0
), () -> Unit {
    /**
     * Takes no arguments, matching the arity 0 passed to the superclass; the captured
     * isPreviewImageClosed ref is forwarded so the handler sees and updates the same state as
     * setup.
     */
    override fun invoke() {
        UniUniPreviewImageItemComponent.`setup$lambda$45$gen_closePreviewImage_fn`(isPreviewImageClosed)
    }
}
