/*
 * Holds one touch gesture's reactive state: flags, the gesture type, start and current values for
 * time, volume and brightness, a double-click time and the measured container rect. __v_create
 * turns the plain object into a proxy over itself. Each of the proxy's twelve properties reads
 * through _tRG and writes through the same guarded sequence into __v_raw. Clones keep the same
 * __v_raw, so any two proxies of one state see one set of values.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS
import io.dcloud.uts.JsonNotNull

/**
 * A touch gesture on the video: its type (none, stop, progress, volume, brightness), the values it started from and moved to, and the container it is measured against.
 */
open class GestureState (
    @JsonNotNull open var hasSought: Boolean,
    @JsonNotNull open var toastThin: Boolean,
    @JsonNotNull open var seeking: Boolean,
    @JsonNotNull open var gestureType: String,
    @JsonNotNull open var currentTimeOld: Number,
    @JsonNotNull open var currentTimeNew: Number,
    @JsonNotNull open var volumeOld: Number,
    @JsonNotNull open var volumeNew: Number,
    @JsonNotNull open var doubleClickTime: Number,
    @JsonNotNull open var brightnessOld: Number,
    @JsonNotNull open var brightnessNew: Number,
    @JsonNotNull open var containerRect: ContainerRect,
) : UTSReactiveObject() {
    /**
     * Passes this instance itself, not a copy, as the raw state.
     */
    override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
        return GestureStateReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
    }
}

/**
 * Reactive proxy over a GestureState: reads and writes go to __v_raw, so every proxy of one state shares it.
 */
open class GestureStateReactiveObject (
    override var __v_raw: GestureState,
    override var __v_isReadonly: Boolean,
    override var __v_isShallow: Boolean,
    override var __v_skip: Boolean,
) : GestureState(hasSought = __v_raw.hasSought, toastThin = __v_raw.toastThin, seeking = __v_raw.seeking, gestureType = __v_raw.gestureType, currentTimeOld = __v_raw.currentTimeOld, currentTimeNew = __v_raw.currentTimeNew, volumeOld = __v_raw.volumeOld, volumeNew = __v_raw.volumeNew, doubleClickTime = __v_raw.doubleClickTime, brightnessOld = __v_raw.brightnessOld, brightnessNew = __v_raw.brightnessNew, containerRect = __v_raw.containerRect), IUTSReactive<GestureState> {
    /**
     * Same raw, new flags: a readonly clone of a writable proxy still points at the values the
     * writable one changes.
     */
    override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): GestureStateReactiveObject {
        return GestureStateReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
    }
    /**
     * Each getter hands _tRG the key, the raw value and both flags, and callers read whatever _tRG
     * returns.
     */
    override var hasSought: Boolean
        get() {
            return _tRG(__v_raw, "hasSought", __v_raw.hasSought, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            // A refused key ends the setter before the old value is read or anything is written.
            if (!__v_canSet("hasSought")) {
                return
            }
            val oldValue = __v_raw.hasSought
            __v_raw.hasSought = value
            _tRS(__v_raw, "hasSought", oldValue, value)
        }
    override var toastThin: Boolean
        get() {
            return _tRG(__v_raw, "toastThin", __v_raw.toastThin, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("toastThin")) {
                return
            }
            val oldValue = __v_raw.toastThin
            __v_raw.toastThin = value
            _tRS(__v_raw, "toastThin", oldValue, value)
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
    /**
     * The setter stores any string it is given and does not check it against the listed gesture
     * types.
     */
    override var gestureType: String
        get() {
            return _tRG(__v_raw, "gestureType", __v_raw.gestureType, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("gestureType")) {
                return
            }
            val oldValue = __v_raw.gestureType
            __v_raw.gestureType = value
            _tRS(__v_raw, "gestureType", oldValue, value)
        }
    /**
     * Old and New are independent keys: writing currentTimeNew leaves currentTimeOld as it was, so
     * a caller can compare the start value with the current one.
     */
    override var currentTimeOld: Number
        get() {
            return _tRG(__v_raw, "currentTimeOld", __v_raw.currentTimeOld, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("currentTimeOld")) {
                return
            }
            val oldValue = __v_raw.currentTimeOld
            __v_raw.currentTimeOld = value
            _tRS(__v_raw, "currentTimeOld", oldValue, value)
        }
    override var currentTimeNew: Number
        get() {
            return _tRG(__v_raw, "currentTimeNew", __v_raw.currentTimeNew, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("currentTimeNew")) {
                return
            }
            val oldValue = __v_raw.currentTimeNew
            __v_raw.currentTimeNew = value
            _tRS(__v_raw, "currentTimeNew", oldValue, value)
        }
    override var volumeOld: Number
        get() {
            return _tRG(__v_raw, "volumeOld", __v_raw.volumeOld, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("volumeOld")) {
                return
            }
            val oldValue = __v_raw.volumeOld
            __v_raw.volumeOld = value
            _tRS(__v_raw, "volumeOld", oldValue, value)
        }
    override var volumeNew: Number
        get() {
            return _tRG(__v_raw, "volumeNew", __v_raw.volumeNew, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("volumeNew")) {
                return
            }
            // E.g. with volumeOld at 0.5, writing 0.8 to volumeNew sets the raw volumeNew to 0.8
            // and gives _tRS the prior volumeNew and 0.8, while volumeOld stays 0.5.
            val oldValue = __v_raw.volumeNew
            __v_raw.volumeNew = value
            _tRS(__v_raw, "volumeNew", oldValue, value)
        }
    /**
     * The value is stored as given: this setter enforces no unit or range.
     */
    override var doubleClickTime: Number
        get() {
            return _tRG(__v_raw, "doubleClickTime", __v_raw.doubleClickTime, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("doubleClickTime")) {
                return
            }
            val oldValue = __v_raw.doubleClickTime
            __v_raw.doubleClickTime = value
            _tRS(__v_raw, "doubleClickTime", oldValue, value)
        }
    /**
     * brightnessOld and brightnessNew are plain numbers here, and nothing in these setters limits
     * them to 0..1.
     */
    override var brightnessOld: Number
        get() {
            return _tRG(__v_raw, "brightnessOld", __v_raw.brightnessOld, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("brightnessOld")) {
                return
            }
            val oldValue = __v_raw.brightnessOld
            __v_raw.brightnessOld = value
            _tRS(__v_raw, "brightnessOld", oldValue, value)
        }
    override var brightnessNew: Number
        get() {
            return _tRG(__v_raw, "brightnessNew", __v_raw.brightnessNew, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("brightnessNew")) {
                return
            }
            val oldValue = __v_raw.brightnessNew
            __v_raw.brightnessNew = value
            _tRS(__v_raw, "brightnessNew", oldValue, value)
        }
    /**
     * Only replacing the whole rect passes through this setter. Changing one side of the rect goes
     * through the accessors of whatever ContainerRect object the getter returned.
     */
    override var containerRect: ContainerRect
        get() {
            return _tRG(__v_raw, "containerRect", __v_raw.containerRect, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("containerRect")) {
                return
            }
            // The old rect object is kept for _tRS before the raw field is pointed at the new one.
            val oldValue = __v_raw.containerRect
            __v_raw.containerRect = value
            _tRS(__v_raw, "containerRect", oldValue, value)
        }
}
