/*
 * Holds the controls' view of playback and gives it a reactive proxy. VideoState is a plain data
 * object. __v_create wraps it in VideoStateReactiveObject, whose overridden properties read and
 * write the wrapped __v_raw instead of their own fields. Each getter passes the raw value to _tRG
 * with the property's name and the proxy's readonly and shallow flags. Each setter asks
 * __v_canSet, saves the old value, writes raw, and hands the name with the old and new values to
 * _tRS.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS
import io.dcloud.uts.JsonNotNull

/**
 * The player's state as the controls show it: started, prepared, playing, loading and error flags, the source, and times in seconds (progress in percent).
 */
open class VideoState (
    @JsonNotNull open var start: Boolean,
    @JsonNotNull open var src: String,
    @JsonNotNull open var prepared: Boolean,
    @JsonNotNull open var currentTime: Number,
    @JsonNotNull open var duration: Number,
    @JsonNotNull open var progress: Number,
    @JsonNotNull open var buffered: Number,
    @JsonNotNull open var currentDuration: Number,
    @JsonNotNull open var playing: Boolean,
    @JsonNotNull open var loading: Boolean,
    @JsonNotNull open var error: Boolean,
    @JsonNotNull open var pauseUpdatingCurrentTime: Boolean,
) : UTSReactiveObject() {
    /**
     * The state itself becomes __v_raw, so writes through the proxy land on this object.
     */
    override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
        return VideoStateReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
    }
}

/**
 * Reactive proxy over a VideoState: reads and writes go to __v_raw, so every proxy of one state shares it.
 */
open class VideoStateReactiveObject (
    override var __v_raw: VideoState,
    override var __v_isReadonly: Boolean,
    override var __v_isShallow: Boolean,
    override var __v_skip: Boolean,
) : VideoState(start = __v_raw.start, src = __v_raw.src, prepared = __v_raw.prepared, currentTime = __v_raw.currentTime, duration = __v_raw.duration, progress = __v_raw.progress, buffered = __v_raw.buffered, currentDuration = __v_raw.currentDuration, playing = __v_raw.playing, loading = __v_raw.loading, error = __v_raw.error, pauseUpdatingCurrentTime = __v_raw.pauseUpdatingCurrentTime), IUTSReactive<VideoState> {
    /**
     * Shares the same __v_raw and only changes the flags, so writes through any proxy of one state
     * reach the same object.
     */
    override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): VideoStateReactiveObject {
        return VideoStateReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
    }
    /**
     * The base fields were filled from __v_raw at construction but are never read again; every
     * accessor here goes to __v_raw, so those fields keep their first values while raw changes.
     */
    override var start: Boolean
        get() {
            return _tRG(__v_raw, "start", __v_raw.start, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            // When __v_canSet refuses the key, the assignment is dropped silently and raw keeps
            // its value.
            if (!__v_canSet("start")) {
                return
            }
            // Read before the write so _tRS receives both the previous and the new value.
            val oldValue = __v_raw.start
            __v_raw.start = value
            // The key string must equal the property name; the getter and setter of each property
            // spell it the same way.
            _tRS(__v_raw, "start", oldValue, value)
        }
    override var src: String
        get() {
            // Same pattern as start: the getter never caches, so each read fetches the current raw
            // value.
            return _tRG(__v_raw, "src", __v_raw.src, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("src")) {
                return
            }
            val oldValue = __v_raw.src
            __v_raw.src = value
            _tRS(__v_raw, "src", oldValue, value)
        }
    override var prepared: Boolean
        get() {
            return _tRG(__v_raw, "prepared", __v_raw.prepared, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("prepared")) {
                return
            }
            val oldValue = __v_raw.prepared
            __v_raw.prepared = value
            _tRS(__v_raw, "prepared", oldValue, value)
        }
    /**
     * currentTime, duration, progress, buffered and currentDuration are plain Numbers; nothing
     * here checks their range or keeps progress in step with currentTime.
     */
    override var currentTime: Number
        get() {
            return _tRG(__v_raw, "currentTime", __v_raw.currentTime, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("currentTime")) {
                return
            }
            val oldValue = __v_raw.currentTime
            __v_raw.currentTime = value
            _tRS(__v_raw, "currentTime", oldValue, value)
        }
    override var duration: Number
        get() {
            return _tRG(__v_raw, "duration", __v_raw.duration, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("duration")) {
                return
            }
            val oldValue = __v_raw.duration
            __v_raw.duration = value
            _tRS(__v_raw, "duration", oldValue, value)
        }
    override var progress: Number
        get() {
            return _tRG(__v_raw, "progress", __v_raw.progress, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("progress")) {
                return
            }
            val oldValue = __v_raw.progress
            __v_raw.progress = value
            _tRS(__v_raw, "progress", oldValue, value)
        }
    override var buffered: Number
        get() {
            return _tRG(__v_raw, "buffered", __v_raw.buffered, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("buffered")) {
                return
            }
            val oldValue = __v_raw.buffered
            __v_raw.buffered = value
            _tRS(__v_raw, "buffered", oldValue, value)
        }
    override var currentDuration: Number
        get() {
            return _tRG(__v_raw, "currentDuration", __v_raw.currentDuration, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("currentDuration")) {
                return
            }
            val oldValue = __v_raw.currentDuration
            __v_raw.currentDuration = value
            _tRS(__v_raw, "currentDuration", oldValue, value)
        }
    /**
     * playing, loading and error are independent flags; the proxy does not keep them consistent
     * with each other.
     */
    override var playing: Boolean
        get() {
            return _tRG(__v_raw, "playing", __v_raw.playing, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("playing")) {
                return
            }
            val oldValue = __v_raw.playing
            __v_raw.playing = value
            _tRS(__v_raw, "playing", oldValue, value)
        }
    override var loading: Boolean
        get() {
            return _tRG(__v_raw, "loading", __v_raw.loading, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("loading")) {
                return
            }
            val oldValue = __v_raw.loading
            __v_raw.loading = value
            _tRS(__v_raw, "loading", oldValue, value)
        }
    override var error: Boolean
        get() {
            return _tRG(__v_raw, "error", __v_raw.error, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("error")) {
                return
            }
            val oldValue = __v_raw.error
            __v_raw.error = value
            _tRS(__v_raw, "error", oldValue, value)
        }
    /**
     * Like every other property, a write here changes only __v_raw, never the proxy's own base
     * field.
     */
    override var pauseUpdatingCurrentTime: Boolean
        get() {
            return _tRG(__v_raw, "pauseUpdatingCurrentTime", __v_raw.pauseUpdatingCurrentTime, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("pauseUpdatingCurrentTime")) {
                return
            }
            val oldValue = __v_raw.pauseUpdatingCurrentTime
            __v_raw.pauseUpdatingCurrentTime = value
            // Old and new values may be equal; the setter still calls _tRS, with no comparison of
            // its own.
            _tRS(__v_raw, "pauseUpdatingCurrentTime", oldValue, value)
        }
}
