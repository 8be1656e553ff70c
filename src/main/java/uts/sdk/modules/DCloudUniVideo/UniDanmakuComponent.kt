package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.SetupContext
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.nextTick
import io.dcloud.uniapp.vue.onBeforeUnmount
import io.dcloud.uniapp.vue.onMounted
import io.dcloud.uniapp.vue.reactive
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uts.Date
import io.dcloud.uts.Map
import io.dcloud.uts.Math
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.clearTimeout
import io.dcloud.uts.compareTo
import io.dcloud.uts.div
import io.dcloud.uts.minus
import io.dcloud.uts.plus
import io.dcloud.uts.setTimeout
import io.dcloud.uts.times
import io.dcloud.uts.toString

/**
 * The danmaku layer of a `<video>`: each sent text enters at the right edge in a lane and is moved past the
 * left edge by a transform transition of DANMAKU_DURATION ms (item version 1 once moving), then leaves. Lanes are LANE_HEIGHT high; a text takes the
 * first lane whose last text has moved clear of the right edge, or else the lane that was used longest ago.
 * type 1 keeps the text in the top third, 2 in the top half; any other type uses the whole height.
 * The parent calls send(DanmakuTask) and resize() through `$callMethod`.
 */
open class UniDanmakuComponent(__ins: ComponentInternalInstance) : VueComponent(__ins) {
    companion object {
        val LANE_HEIGHT: Number = 24
        val FONT_SIZE: Number = 16
        val DANMAKU_DURATION: Number = 8000
        var setup: (__props: UniDanmakuComponent, ctx: SetupContext) -> Any? = fun(__props: UniDanmakuComponent, ctx: SetupContext): Any? {
            val rootRef = ref<UniElement?>(null)
            // The items on screen; the version ref tells the render that the list changed.
            val items = UTSArray<DanmakuItem>()
            val version = ref<Number>(0)
            val colors = Map<Number, String?>()
            val itemLanes = Map<Number, Number>()
            val timers = UTSArray<Number>()
            val width = ref<Number>(0)
            var lanes = UTSArray<LaneState>()
            var areas = Areas(Area(0, 1), Area(0, 1), Area(0, 1))
            val queue = UTSArray<DanmakuTask>()
            var nextId: Number = 0
            var flushing = false
            val resize = fun() {
                val rect = rootRef.value?.getBoundingClientRect()
                width.value = rect?.width ?: 0
                // The number of lanes is the height divided by LANE_HEIGHT, rounded down, and is
                // never below 1. For example, 100 px of height gives 4 lanes, and an unmeasured
                // root gives 1.
                val count = Math.max(1, Math.floor((rect?.height ?: 0) / LANE_HEIGHT))
                val old = lanes
                lanes = UTSArray<LaneState>()
                for (i in 0 until count.toInt()) {
                    // Lanes that still exist keep their last start and width, so after a resize a
                    // new text is not put over one that is still entering.
                    lanes.push(old.getOrNull(i) ?: LaneState(lastStart = 0, lastWidth = 0))
                }
                // Every area starts at lane 0, so types 1 and 2 use only the top lanes. For
                // example, 10 lanes give a third of 3, a half of 5 and a full area of 10.
                areas = Areas(oneThird = Area(0, Math.max(1, Math.floor(count / 3))), oneHalf = Area(0, Math.max(1, Math.floor(count / 2))), full = Area(0, count))
            }
            // ms after its start at which a text of this width has moved fully onto the screen
            val clearAfter = fun(textWidth: Number): Number {
                // A text moves width + textWidth px over DANMAKU_DURATION, so this is the time it
                // takes to move its own width plus a gap of one lane. For example, a width of 360
                // and a text of 64 px give (64+24)/(360+64)*8000 ≈ 1660 ms.
                return (textWidth + LANE_HEIGHT) / (width.value + textWidth) * DANMAKU_DURATION
            }
            val pickLane = fun(type: Number?, now: Number): Number {
                val area = when (type?.toInt()) {
                    1 -> areas.oneThird
                    2 -> areas.oneHalf
                    else -> areas.full
                }
                // If no lane in the area is free, this starts from the area's first lane and keeps
                // the one whose last text started earliest.
                var oldest = area.start
                for (i in area.start.toInt() until (area.start + area.count).toInt()) {
                    val lane = lanes[i]
                    // The first free lane wins, so texts fill the area from the top down.
                    if (now - lane.lastStart >= clearAfter(lane.lastWidth)) {
                        return i
                    }
                    // The strict comparison keeps the lower lane when two start times are equal.
                    if (lane.lastStart < lanes[oldest].lastStart) {
                        oldest = i
                    }
                }
                return oldest
            }
            val place = fun(task: DanmakuTask) {
                val now = Date.now()
                val lane = pickLane(task.type, now)
                // The width is estimated as one FONT_SIZE per character, so "abc" counts as 48 px.
                val textWidth = task.text.length * FONT_SIZE
                lanes[lane].lastStart = now
                lanes[lane].lastWidth = textWidth
                val id = nextId
                nextId = nextId + 1
                val item = reactive(DanmakuItem(id = id, text = task.text, active = true, version = 0))
                colors[id] = task.color
                itemLanes[id] = lane
                items.push(item)
                // The item is first rendered at translateX(0). Its end transform is set only on
                // the next tick, so the transition runs from the right edge instead of starting at
                // its end.
                nextTick(fun() {
                    item.version = 1
                    version.value = version.value + 1
                })
                // The text is removed after the same DANMAKU_DURATION as its transition, by which
                // time it has crossed the screen.
                timers.push(setTimeout(fun() {
                    item.active = false
                    items.remove(item)
                    version.value = version.value + 1
                }, DANMAKU_DURATION))
            }
            // Texts sent in one frame are placed together, as many as the frame's budget allows, and
            // at least one a frame.
            fun flush() {
                // This is set before scheduling, so any send() that arrives while waiting only
                // adds to the queue.
                flushing = true
                scheduleIdleWork(fun(getRemainingTime: () -> Number) {
                    // The do-while places one task before it checks the remaining time, and the
                    // loop stops when the queue is empty.
                    do {
                        val task = queue.shift() ?: break
                        place(task)
                    } while (getRemainingTime() > 0)
                    // One version bump covers the whole batch.
                    version.value = version.value + 1
                    flushing = false
                    // Tasks left over when the budget runs out are handled in another round.
                    if (queue.length > 0) {
                        flush()
                    }
                })
            }
            val send = fun(task: DanmakuTask) {
                // When send() comes before the mount, the layer is measured first. With no root
                // yet, that gives width 0 and a single lane.
                if (lanes.length == 0) {
                    resize()
                }
                queue.push(task)
                if (!flushing) {
                    flush()
                }
            }
            // These two functions are what the parent reaches through `$callMethod`.
            ctx.expose(_uM("send" to send, "resize" to resize))
            onMounted(fun() {
                resize()
            })
            onBeforeUnmount(fun() {
                // Pending removals are cancelled, so none of them runs after unmount.
                timers.forEach { clearTimeout(it) }
            })
            return fun(): Any? {
                // items is a plain array, so the render reads version to depend on it and is
                // re-run when the list changes.
                version.value
                // Every shown item got a lane in place(), which the `!!` relies on. Starting at
                // left = width puts the text just past the right edge, and the end transform moves
                // it width + text width to the left, which is fully past the left edge.
                return _cE("view", _uM("class" to "uni-danmaku", "ref" to rootRef), items.filter { it.active }.map { item ->
                    _cE("text", _uM("key" to item.id, "class" to "uni-danmaku-item", "style" to _nS(_uM(
                        "top" to (itemLanes[item.id]!! * LANE_HEIGHT).toString(10) + "px",
                        "left" to width.value.toString(10) + "px",
                        "color" to (colors[item.id] ?: "#FFFFFF"),
                        "transitionProperty" to "transform",
                        "transitionDuration" to DANMAKU_DURATION.toString(10) + "ms",
                        "transform" to (if (item.version > 0) "translateX(-" + (width.value + item.text.length * FONT_SIZE).toString(10) + "px)" else "translateX(0px)")
                    ))), item.text)
                })
            }
        }
        /**
         * Each item's line height of 24px matches LANE_HEIGHT, so lanes do not overlap.
         * pointerEvents none lets touches pass through the layer.
         */
        var inheritAttrs: Boolean = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var props: Map<String, Map<String, Any?>> = _uM()
        var propsNeedCastKeys: UTSArray<String> = _uA()
        var emits: Map<String, Any?> = _uM()
        var components: Map<String, CreateVueComponent> = _uM()
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                _uM(
                    "uni-danmaku" to _pS(_uM("position" to "absolute", "top" to 0, "left" to 0, "right" to 0, "bottom" to 0, "overflow" to "hidden", "pointerEvents" to "none")),
                    "uni-danmaku-item" to _pS(_uM("position" to "absolute", "fontSize" to FONT_SIZE, "lineHeight" to "24px", "whiteSpace" to "nowrap"))
                )
            ))
        }
    }
}
