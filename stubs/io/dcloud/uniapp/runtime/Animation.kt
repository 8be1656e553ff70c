// Stand-in for the app runtime's element animations (UniElement.animate): the keyframes' style values
// are set on the element frame by frame on the main Looper, numbers with the same unit interpolated
// linearly, until the iterations are done, the animation is cancelled or the element leaves the tree.
package io.dcloud.uniapp.runtime

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import io.dcloud.uts.UTSArray
import io.dcloud.uts.toString

open class UniAnimationKeyframe(
    open var top: String? = null,
    open var opacity: String? = null,
) {
    fun values(): kotlin.collections.Map<String, String> = listOfNotNull(top?.let { "top" to it }, opacity?.let { "opacity" to it }).toMap()
}

open class UniAnimationOption(
    open var duration: Number = 0,
    open var iterations: Number = 1,
)

open class UniAnimation(val element: UniElement, val keyframes: UTSArray<UniAnimationKeyframe>, val option: UniAnimationOption) {
    /** "running" while frames are set, "finished" after the last iteration, "idle" once cancelled. */
    open var playState: String = "idle"
    private val handler = Handler(Looper.getMainLooper())
    private var start = 0L
    private val frame = object : Runnable {
        override fun run() {
            if (playState != "running") return
            if (element.parentElement == null) { playState = "idle"; return }
            val duration = option.duration.toDouble().coerceAtLeast(1.0)
            val elapsed = (SystemClock.uptimeMillis() - start) / duration
            val done = elapsed >= option.iterations.toDouble()
            apply(if (done) 1.0 else elapsed % 1.0)
            if (done) playState = "finished" else handler.postDelayed(this, 16)
        }
    }

    open fun play() {
        if (keyframes.isEmpty()) return
        playState = "running"
        start = SystemClock.uptimeMillis()
        frame.run()
    }

    open fun cancel() {
        playState = "idle"
        handler.removeCallbacks(frame)
        keyframes.forEach { k -> k.values().keys.forEach { element.style.removeProperty(it) } }
    }

    /** Sets the style at a progress 0..1 through the keyframes, spaced evenly. */
    private fun apply(progress: Double) {
        val pos = progress * (keyframes.size - 1).coerceAtLeast(0)
        val i = pos.toInt().coerceAtMost(keyframes.size - 1)
        val from = keyframes[i].values()
        val to = keyframes[(i + 1).coerceAtMost(keyframes.size - 1)].values()
        from.forEach { (name, a) -> element.style.setProperty(name, mix(a, to[name] ?: a, pos - i)) }
    }

    private fun mix(a: String, b: String, t: Double): String {
        val num = Regex("^(-?[0-9.]+)([a-z%]*)$")
        val ma = num.find(a.trim()) ?: return if (t < 1) a else b
        val mb = num.find(b.trim())
        if (mb == null || mb.groupValues[2] != ma.groupValues[2]) return if (t < 1) a else b
        val x = ma.groupValues[1].toDouble() + (mb.groupValues[1].toDouble() - ma.groupValues[1].toDouble()) * t
        return x.toString(10) + ma.groupValues[2]
    }
}
