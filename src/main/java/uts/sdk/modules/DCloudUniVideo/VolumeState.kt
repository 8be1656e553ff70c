/*
 * Keeps a media volume level with its bounds, a toast flag and a view position as a reactive
 * object. __v_create wraps an instance in a VolumeStateReactiveObject. That proxy's getters read
 * each field from the wrapped instance through _tRG. Its setters, when __v_canSet allows, write
 * the wrapped instance and then pass the old and new value to _tRS. The proxy's superclass
 * constructor copies values in, but its accessors never read those copies, so a proxy always
 * reflects the wrapped instance.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS
import io.dcloud.uts.JsonNotNull

/**
 * The media volume (level, bounds), whether its toast shows, and where the volume view sits.
 */
open class VolumeState (
    @JsonNotNull open var currentVolumeLevel: Number,
    @JsonNotNull open var maxVolume: Number,
    @JsonNotNull open var minVolume: Number,
    @JsonNotNull open var showToast: Boolean,
    open var positionX: Number?,
) : UTSReactiveObject() {
    override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
        // Each call builds a new proxy over this same instance and passes the three flags through
        // unchanged.
        return VolumeStateReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
    }
}

/**
 * Reactive proxy over a VolumeState: reads and writes go to __v_raw, so every proxy of one state shares it.
 */
open class VolumeStateReactiveObject (
    override var __v_raw: VolumeState,
    override var __v_isReadonly: Boolean,
    override var __v_isShallow: Boolean,
    override var __v_skip: Boolean,
) : VolumeState(currentVolumeLevel = __v_raw.currentVolumeLevel, maxVolume = __v_raw.maxVolume, minVolume = __v_raw.minVolume, showToast = __v_raw.showToast, positionX = __v_raw.positionX), IUTSReactive<VolumeState> {
    override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): VolumeStateReactiveObject {
        // The clone keeps the same __v_raw, so a write through either proxy shows in the other;
        // only the flags may differ.
        return VolumeStateReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
    }
    override var currentVolumeLevel: Number
        get() {
            // The readonly and shallow flags go to _tRG along with the raw value, and the getter
            // returns whatever _tRG gives back.
            return _tRG(__v_raw, "currentVolumeLevel", __v_raw.currentVolumeLevel, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("currentVolumeLevel")) {
                // A refused write returns silently: the raw field keeps its value and _tRS is not
                // called.
                return
            }
            // The old value must be read before the assignment below; if it were read after, _tRS
            // would receive the new value twice.
            val oldValue = __v_raw.currentVolumeLevel
            __v_raw.currentVolumeLevel = value
            _tRS(__v_raw, "currentVolumeLevel", oldValue, value)
        }
    override var maxVolume: Number
        get() {
            return _tRG(__v_raw, "maxVolume", __v_raw.maxVolume, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("maxVolume")) {
                return
            }
            val oldValue = __v_raw.maxVolume
            __v_raw.maxVolume = value
            _tRS(__v_raw, "maxVolume", oldValue, value)
        }
    override var minVolume: Number
        get() {
            return _tRG(__v_raw, "minVolume", __v_raw.minVolume, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("minVolume")) {
                return
            }
            val oldValue = __v_raw.minVolume
            __v_raw.minVolume = value
            _tRS(__v_raw, "minVolume", oldValue, value)
        }
    override var showToast: Boolean
        get() {
            return _tRG(__v_raw, "showToast", __v_raw.showToast, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("showToast")) {
                return
            }
            val oldValue = __v_raw.showToast
            __v_raw.showToast = value
            _tRS(__v_raw, "showToast", oldValue, value)
        }
    override var positionX: Number?
        get() {
            // positionX may be null; null is read and written like any other value, with no
            // default put in its place.
            return _tRG(__v_raw, "positionX", __v_raw.positionX, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("positionX")) {
                return
            }
            val oldValue = __v_raw.positionX
            __v_raw.positionX = value
            _tRS(__v_raw, "positionX", oldValue, value)
        }
}
