/*
 * Tracks the controls bar's touch, drag and timer state as a reactive object. Through __v_create
 * the plain ControlsState becomes the __v_raw of a proxy. The proxy's getters and setters for all
 * four fields read and write that raw instance, so every proxy and clone built over it sees one
 * shared state. Each setter asks __v_canSet, keeps the old value, writes the raw field, then calls
 * _tRS with the old and new values.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS
import io.dcloud.uts.JsonNotNull

/**
 * The controls bar: whether its progress ball is touched or dragged, and the pending show/hide timer.
 */
open class ControlsState (
    @JsonNotNull open var touching: Boolean,
    @JsonNotNull open var controlsTouching: Boolean,
    @JsonNotNull open var seeking: Boolean,
    @JsonNotNull open var toggleControlsTimer: Number,
) : UTSReactiveObject() {
    /**
     * Wraps this instance itself, not a copy, as the proxy's __v_raw.
     */
    override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
        return ControlsStateReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
    }
}

/**
 * Reactive proxy over a ControlsState: reads and writes go to __v_raw, so every proxy of one state shares it.
 */
open class ControlsStateReactiveObject (
    override var __v_raw: ControlsState,
    override var __v_isReadonly: Boolean,
    override var __v_isShallow: Boolean,
    override var __v_skip: Boolean,
) : ControlsState(touching = __v_raw.touching, controlsTouching = __v_raw.controlsTouching, seeking = __v_raw.seeking, toggleControlsTimer = __v_raw.toggleControlsTimer), IUTSReactive<ControlsState> {
    /**
     * Builds a second proxy over the same raw state, in which only the readonly, shallow and skip
     * flags can differ.
     */
    override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): ControlsStateReactiveObject {
        return ControlsStateReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
    }
    override var touching: Boolean
        get() {
            return _tRG(__v_raw, "touching", __v_raw.touching, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("touching")) {
                return
            }
            val oldValue = __v_raw.touching
            __v_raw.touching = value
            _tRS(__v_raw, "touching", oldValue, value)
        }
    /**
     * controlsTouching and touching are separate keys: setting one leaves the other, and its _tRS
     * call, untouched.
     */
    override var controlsTouching: Boolean
        get() {
            return _tRG(__v_raw, "controlsTouching", __v_raw.controlsTouching, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("controlsTouching")) {
                return
            }
            val oldValue = __v_raw.controlsTouching
            __v_raw.controlsTouching = value
            _tRS(__v_raw, "controlsTouching", oldValue, value)
        }
    override var seeking: Boolean
        get() {
            return _tRG(__v_raw, "seeking", __v_raw.seeking, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("seeking")) {
                return
            }
            val oldValue = __v_raw.seeking
            __v_raw.seeking = value
            _tRS(__v_raw, "seeking", oldValue, value)
        }
    override var toggleControlsTimer: Number
        get() {
            return _tRG(__v_raw, "toggleControlsTimer", __v_raw.toggleControlsTimer, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            // E.g. replacing timer 5 with 0 writes 0 to __v_raw and hands 5 and 0 to _tRS, while a
            // refused write changes nothing.
            if (!__v_canSet("toggleControlsTimer")) {
                return
            }
            val oldValue = __v_raw.toggleControlsTimer
            __v_raw.toggleControlsTimer = value
            _tRS(__v_raw, "toggleControlsTimer", oldValue, value)
        }
}
