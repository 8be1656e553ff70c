// Stand-in for the app runtime's <swiper> element and its events, and the <image> load and error events.
// The swiper lays nothing out: it keeps its current item and pages on a horizontal swipe of the touches
// that reach it (at least a sixth of its width, or 50 px), unless disable-touch is set; circular wraps at
// the ends. A change sends "change" (source "touch") and then "animationfinish".
package io.dcloud.uniapp.runtime

import io.dcloud.uts.UTSObject

open class UniSwiperChangeEventDetail(open var current: Number, open var source: String = "") : UTSObject()
open class UniSwiperChangeEvent(type: String, override var detail: UniSwiperChangeEventDetail) : UniCustomEvent<UniSwiperChangeEventDetail>(type, detail)

open class UniSwiperAnimationFinishEventDetail(open var current: Number) : UTSObject()
open class UniSwiperAnimationFinishEvent(type: String, override var detail: UniSwiperAnimationFinishEventDetail) : UniCustomEvent<UniSwiperAnimationFinishEventDetail>(type, detail)

open class UniImageLoadEventDetail(open var width: Number, open var height: Number) : UTSObject()
open class UniImageLoadEvent(type: String, override var detail: UniImageLoadEventDetail) : UniCustomEvent<UniImageLoadEventDetail>(type, detail)

open class UniImageErrorEventDetail : UTSObject()
open class UniImageErrorEvent(type: String, override var detail: UniImageErrorEventDetail) : UniCustomEvent<UniImageErrorEventDetail>(type, detail)

open class UniSwiperElement(data: INodeData, pageNode: PageNode) : UniViewElementImpl(data, pageNode) {
    open var current: Int = 0
    private var startX: Double? = null
    private var lastX: Double? = null

    init {
        addEventListener("touchstart") { e: UniTouchEvent -> startX = e.touches.firstOrNull()?.clientX?.toDouble(); lastX = startX }
        addEventListener("touchmove") { e: UniTouchEvent -> e.touches.firstOrNull()?.let { lastX = it.clientX.toDouble() } }
        addEventListener("touchend") { e: UniTouchEvent -> swipe(e.changedTouches.firstOrNull()?.clientX?.toDouble() ?: lastX) }
    }

    override fun setAttribute(name: String, value: Any?) {
        super.setAttribute(name, value)
        if (name == "current" && value is Number) current = value.toInt()
    }

    private fun flag(name: String) = getAttribute(name).let { it == true || it == "true" }

    private fun swipe(endX: Double?) {
        val from = startX ?: return
        startX = null
        val dx = (endX ?: return) - from
        val count = children.size
        val threshold = maxOf(50.0, getBoundingClientRect().width.toDouble() / 6)
        if (flag("disable-touch") || count == 0 || kotlin.math.abs(dx) < threshold) return
        var next = current + if (dx < 0) 1 else -1
        if (next < 0 || next >= count) {
            if (!flag("circular")) return
            next = (next + count) % count
        }
        current = next
        dispatchEvent("change", UniSwiperChangeEvent("change", UniSwiperChangeEventDetail(next, source = "touch")))
        // Sent right after change because nothing animates here; the runtime's swiper sends it
        // when the slide animation ends.
        dispatchEvent("animationfinish", UniSwiperAnimationFinishEvent("animationfinish", UniSwiperAnimationFinishEventDetail(next)))
    }
}
