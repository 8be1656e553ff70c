/*
 * Checks three things about <loading>: it tints its ring with the border colour, it swaps the ring
 * drawable when bold changes, and it stops and restarts the ring's animation as paused changes.
 * bold and paused are refs read inside the render function, so setting them re-renders the page,
 * and settle then runs the work that follows.
 */
package uts.sdk.modules

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Animatable
import android.os.Looper
import android.widget.LinearLayout
import android.widget.ProgressBar
import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue.globalComponents
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.resolveComponent
import io.dcloud.uts._uM
import io.dcloud.uts.uniLoading.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import uts.sdk.modules.DCloudUniLoading.UniLoadingComponentClass
import java.time.Duration

class LoadingTest : HostTest() {
    /**
     * Read during render, so setting its value re-renders the page with the new prop.
     */
    private val bold = ref(false)
    private val paused = ref(false)

    @Before
    fun register() {
        globalComponents["loading"] = UniLoadingComponentClass
        // Frames come only as the clock moves, so an idle Looper does not play the ring to its end.
        ShadowChoreographer.setPaused(true)
    }

    /** Mounts <loading style="border-color:#ff0000" :bold :paused> and returns its ProgressBar. */
    private fun mount(): ProgressBar {
        val page = openPage { _cE(resolveComponent("loading"), _uM("style" to "border-color:#ff0000", "bold" to bold.value, "paused" to paused.value)) }
        settle()
        // The component renders one native view, a LinearLayout whose first child is the
        // ProgressBar.
        val view = page.body.all().filterIsInstance<UniNativeViewElement>().single().getAndroidView<LinearLayout>()!!
        return view.getChildAt(0) as ProgressBar
    }

    /** Draws the bar as the screen does; an animated vector starts running at its first draw. */
    private fun frame(bar: ProgressBar) = bar.draw(Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)))

    /** Runs the queued jobs and the 20 ms timer that re-applies the paused state. */
    private fun settle() { idle(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    /**
     * The resource the ring drawable was inflated from, read through its Robolectric shadow.
     */
    private fun ring(bar: ProgressBar) = shadowOf(bar.indeterminateDrawable).createdFromResId

    @Test
    fun borderColorTintsTheRingAndBoldSwitchesToTheThickRing() {
        val bar = mount()
        assertEquals(R.drawable.animated_ring_loading_normal_linear, ring(bar))
        // #ff0000 is Color.RED, applied with SRC_IN so the ring takes that colour while keeping
        // its own shape.
        assertEquals(PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), bar.indeterminateDrawable.colorFilter)
        bold.value = true
        settle()
        assertEquals(R.drawable.animated_ring_loading_bold_linear, ring(bar))
        // The tint is applied again to the new thick ring and is not lost with the old drawable.
        assertEquals(PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), bar.indeterminateDrawable.colorFilter)
    }

    @Test
    fun pausedStopsTheRingAndClearingItRestartsIt() {
        val bar = mount()
        // Without this draw, the ring would not be running yet.
        frame(bar)
        assertTrue((bar.indeterminateDrawable as Animatable).isRunning)
        paused.value = true
        // A plain idle() would leave the timer pending and the ring still running.
        settle()
        assertFalse((bar.indeterminateDrawable as Animatable).isRunning)
        paused.value = false
        // Clearing paused makes the ring run again without any further draw in the test.
        settle()
        assertTrue((bar.indeterminateDrawable as Animatable).isRunning)
    }
}
