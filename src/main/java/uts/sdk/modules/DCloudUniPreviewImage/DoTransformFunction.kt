/*
 * Packs the requestId and friction refs with a static handler on UniUniPreviewImageItemComponent
 * into a function value of arity 1, whose single argument is itself a no-argument callback.
 */
package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uniapp.vue.Ref
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

// Bound reference to the doTransform handler created in setup.
internal class DoTransformFunction(
    private val requestId: Ref<Number>,
    private val friction: Ref<Friction>
) : FunctionReferenceImpl(
    1,
    Intrinsics.Kotlin::class.java,
    "gen_doTransform_fn",
    "setup\$lambda\$45\$gen_doTransform_fn(Lio/dcloud/uniapp/vue/Ref;Lio/dcloud/uniapp/vue/Ref;Lkotlin/jvm/functions/Function0;)V",
    0
), (() -> Unit) -> Unit {
    override fun invoke(p0: () -> Unit) {
        // Captured refs go first and the callback last, the same order as in the signature string
        // given to the superclass.
        UniUniPreviewImageItemComponent.`setup$lambda$45$gen_doTransform_fn`(requestId, friction, p0)
    }
}
