/*
 * Wraps a LivePlayerState so that reads and writes of its player fields pass through the
 * io.dcloud.uniapp.vue reactive helpers. Every overridden property reads and writes the wrapped
 * __v_raw object, not the superclass's own copy, so this wrapper and any other holder of the same
 * raw object see one set of values. A getter hands the raw field's current value to _tRG together
 * with the property name and the readonly and shallow flags. A setter first asks __v_canSet, then
 * stores into raw and passes the old and new values to _tRS. __v_clone builds another wrapper over
 * the same raw object with different flags.
 */
package uts.sdk.modules.DCloudUniLivePlayer

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS

/**
 * Turns off, for the whole class below, the error Kotlin reports when code refers to a declaration
 * it cannot normally see. The superclass is built from a snapshot of all 38 raw field values,
 * listed in constructor order. Each of those 38 values has a matching override in this class that
 * goes to __v_raw, so the snapshot is never read through these accessors. Adding a constructor
 * parameter to LivePlayerState means extending both that argument list and the set of overrides.
 */
@Suppress("INVISIBLE_REFERENCE")
internal class LivePlayerStateReactiveObject(
    override var __v_raw: LivePlayerState,
    override var __v_isReadonly: Boolean,
    override var __v_isShallow: Boolean,
    override var __v_skip: Boolean
) : LivePlayerState(__v_raw.mPlayButtonImage, __v_raw.mIsPlaying, __v_raw.mIsMute, __v_raw.mMuteButtonImage, __v_raw.mFullScreenButtonImage, __v_raw.mProgressTime, __v_raw.mProgressSliderValue, __v_raw.mProgressSliderMax, __v_raw.mProgressFontSize, __v_raw.mDurationTime, __v_raw.mDurationSliderValue, __v_raw.mDurationSliderMax, __v_raw.mDurationFontSize, __v_raw.mProgressLabelLeft, __v_raw.mProgressSliderLeft, __v_raw.mProgressSliderWidth, __v_raw.mPlayButtonVisibility, __v_raw.mProgressVisibility, __v_raw.mMuteButtonVisibility, __v_raw.mFullScreenButtonVisibility, __v_raw.mControlsViewVisibility, __v_raw.mCenterButtonVisibility, __v_raw.mLoadingImageVisibility, __v_raw.mPostImageViewVisibility, __v_raw.mPostSrc, __v_raw.mMaskViewShrink, __v_raw.mControlsViewShrink, __v_raw.mMuteButtonShrink, __v_raw.mPlayButtonShrink, __v_raw.mFullScreenButtonShrink, __v_raw.mControlsTimerCount, __v_raw.mSeekTouchX, __v_raw.mSeekTouchResult, __v_raw.mSeekProgressTime, __v_raw.mSeekProgressVisibility, __v_raw.mCurrentState, __v_raw.isFullscreen, __v_raw.isLive), IUTSReactive<LivePlayerState> {

    /**
     * Returns a new wrapper around the same __v_raw instance, not a copy of it, with only the
     * three flags replaced. Writes made through the clone therefore land in the object this
     * wrapper reads from. A clone made with __v_isShallow = true, for example, differs from its
     * source only in the flag that its getters pass to _tRG.
     */
    override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): LivePlayerStateReactiveObject {
        return LivePlayerStateReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
    }

    /**
     * Each getter below follows the same pattern. It reads the raw field at call time, so a value
     * written straight into raw elsewhere is still what gets returned. That value is then passed
     * to _tRG with the key string and both flags, and whatever _tRG returns becomes the property
     * value.
     */
    override var mPlayButtonImage: String
        get() {
            // The key string must match the property name exactly. Renaming the property without
            // also changing this literal, and the two literals in the setter, would give the
            // helpers a key that no longer names the field.
            return _tRG(__v_raw, "mPlayButtonImage", __v_raw.mPlayButtonImage, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            // When __v_canSet refuses the key, the setter returns before touching raw or calling
            // _tRS. The assignment is then dropped without any error reaching the caller.
            if (!__v_canSet("mPlayButtonImage")) {
                return
            }
            // The old value must be captured before the write. Read afterwards, it would equal
            // value, and _tRS would receive the same value twice.
            val oldValue = __v_raw.mPlayButtonImage;
            __v_raw.mPlayButtonImage = value;
            // _tRS gets the raw object, not this wrapper, along with the key and both values. For
            // example, changing "a.png" to "b.png" calls _tRS(raw, "mPlayButtonImage", "a.png",
            // "b.png").
            _tRS(__v_raw, "mPlayButtonImage", oldValue, value)
        }
    override var mIsPlaying: Boolean
        get() {
            return _tRG(__v_raw, "mIsPlaying", __v_raw.mIsPlaying, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mIsPlaying")) {
                return
            }
            // Tracing false to true: oldValue is false, raw.mIsPlaying becomes true, and _tRS
            // receives (raw, "mIsPlaying", false, true). The setter never compares the two values
            // first, so assigning true while the field is already true still writes and still
            // calls _tRS with equal old and new values.
            val oldValue = __v_raw.mIsPlaying;
            __v_raw.mIsPlaying = value;
            _tRS(__v_raw, "mIsPlaying", oldValue, value)
        }
    override var mIsMute: Boolean
        get() {
            return _tRG(__v_raw, "mIsMute", __v_raw.mIsMute, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mIsMute")) {
                return
            }
            val oldValue = __v_raw.mIsMute;
            __v_raw.mIsMute = value;
            _tRS(__v_raw, "mIsMute", oldValue, value)
        }
    override var mMuteButtonImage: String
        get() {
            return _tRG(__v_raw, "mMuteButtonImage", __v_raw.mMuteButtonImage, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mMuteButtonImage")) {
                return
            }
            val oldValue = __v_raw.mMuteButtonImage;
            __v_raw.mMuteButtonImage = value;
            _tRS(__v_raw, "mMuteButtonImage", oldValue, value)
        }
    override var mFullScreenButtonImage: String
        get() {
            return _tRG(__v_raw, "mFullScreenButtonImage", __v_raw.mFullScreenButtonImage, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mFullScreenButtonImage")) {
                return
            }
            val oldValue = __v_raw.mFullScreenButtonImage;
            __v_raw.mFullScreenButtonImage = value;
            _tRS(__v_raw, "mFullScreenButtonImage", oldValue, value)
        }
    override var mProgressTime: String
        get() {
            return _tRG(__v_raw, "mProgressTime", __v_raw.mProgressTime, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mProgressTime")) {
                return
            }
            val oldValue = __v_raw.mProgressTime;
            __v_raw.mProgressTime = value;
            _tRS(__v_raw, "mProgressTime", oldValue, value)
        }
    /**
     * Number-typed fields accept any Number subclass. A slider value held as Int 30 can be
     * replaced by Double 45.5, and both objects go to _tRS unchanged, without conversion.
     */
    override var mProgressSliderValue: Number
        get() {
            return _tRG(__v_raw, "mProgressSliderValue", __v_raw.mProgressSliderValue, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mProgressSliderValue")) {
                return
            }
            // Moving the slider from 30 to 45 captures 30 here, stores 45, and reports the pair
            // (30, 45) under "mProgressSliderValue".
            val oldValue = __v_raw.mProgressSliderValue;
            __v_raw.mProgressSliderValue = value;
            _tRS(__v_raw, "mProgressSliderValue", oldValue, value)
        }
    override var mProgressSliderMax: Number
        get() {
            return _tRG(__v_raw, "mProgressSliderMax", __v_raw.mProgressSliderMax, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mProgressSliderMax")) {
                return
            }
            val oldValue = __v_raw.mProgressSliderMax;
            __v_raw.mProgressSliderMax = value;
            _tRS(__v_raw, "mProgressSliderMax", oldValue, value)
        }
    override var mProgressFontSize: String
        get() {
            return _tRG(__v_raw, "mProgressFontSize", __v_raw.mProgressFontSize, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mProgressFontSize")) {
                return
            }
            val oldValue = __v_raw.mProgressFontSize;
            __v_raw.mProgressFontSize = value;
            _tRS(__v_raw, "mProgressFontSize", oldValue, value)
        }
    override var mDurationTime: String
        get() {
            return _tRG(__v_raw, "mDurationTime", __v_raw.mDurationTime, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mDurationTime")) {
                return
            }
            val oldValue = __v_raw.mDurationTime;
            __v_raw.mDurationTime = value;
            _tRS(__v_raw, "mDurationTime", oldValue, value)
        }
    override var mDurationSliderValue: Number
        get() {
            return _tRG(__v_raw, "mDurationSliderValue", __v_raw.mDurationSliderValue, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mDurationSliderValue")) {
                return
            }
            val oldValue = __v_raw.mDurationSliderValue;
            __v_raw.mDurationSliderValue = value;
            _tRS(__v_raw, "mDurationSliderValue", oldValue, value)
        }
    /**
     * The maximum is stored separately from mDurationSliderValue. Nothing in this wrapper keeps
     * the value at or below the maximum; each setter changes only its own field.
     */
    override var mDurationSliderMax: Number
        get() {
            return _tRG(__v_raw, "mDurationSliderMax", __v_raw.mDurationSliderMax, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mDurationSliderMax")) {
                return
            }
            val oldValue = __v_raw.mDurationSliderMax;
            __v_raw.mDurationSliderMax = value;
            _tRS(__v_raw, "mDurationSliderMax", oldValue, value)
        }
    override var mDurationFontSize: String
        get() {
            return _tRG(__v_raw, "mDurationFontSize", __v_raw.mDurationFontSize, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mDurationFontSize")) {
                return
            }
            val oldValue = __v_raw.mDurationFontSize;
            __v_raw.mDurationFontSize = value;
            _tRS(__v_raw, "mDurationFontSize", oldValue, value)
        }
    /**
     * Layout fields such as this one are typed as String, so whatever text the caller assigns is
     * stored and reported as given, with no parsing here.
     */
    override var mProgressLabelLeft: String
        get() {
            return _tRG(__v_raw, "mProgressLabelLeft", __v_raw.mProgressLabelLeft, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mProgressLabelLeft")) {
                return
            }
            val oldValue = __v_raw.mProgressLabelLeft;
            __v_raw.mProgressLabelLeft = value;
            _tRS(__v_raw, "mProgressLabelLeft", oldValue, value)
        }
    override var mProgressSliderLeft: String
        get() {
            return _tRG(__v_raw, "mProgressSliderLeft", __v_raw.mProgressSliderLeft, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mProgressSliderLeft")) {
                return
            }
            val oldValue = __v_raw.mProgressSliderLeft;
            __v_raw.mProgressSliderLeft = value;
            _tRS(__v_raw, "mProgressSliderLeft", oldValue, value)
        }
    override var mProgressSliderWidth: String
        get() {
            return _tRG(__v_raw, "mProgressSliderWidth", __v_raw.mProgressSliderWidth, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mProgressSliderWidth")) {
                return
            }
            val oldValue = __v_raw.mProgressSliderWidth;
            __v_raw.mProgressSliderWidth = value;
            _tRS(__v_raw, "mProgressSliderWidth", oldValue, value)
        }
    /**
     * The visibility fields are also plain Strings. The wrapper does not restrict which strings
     * may be assigned; it only gates writes through __v_canSet and reports them through _tRS.
     */
    override var mPlayButtonVisibility: String
        get() {
            return _tRG(__v_raw, "mPlayButtonVisibility", __v_raw.mPlayButtonVisibility, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mPlayButtonVisibility")) {
                return
            }
            val oldValue = __v_raw.mPlayButtonVisibility;
            __v_raw.mPlayButtonVisibility = value;
            _tRS(__v_raw, "mPlayButtonVisibility", oldValue, value)
        }
    override var mProgressVisibility: String
        get() {
            return _tRG(__v_raw, "mProgressVisibility", __v_raw.mProgressVisibility, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mProgressVisibility")) {
                return
            }
            val oldValue = __v_raw.mProgressVisibility;
            __v_raw.mProgressVisibility = value;
            _tRS(__v_raw, "mProgressVisibility", oldValue, value)
        }
    override var mMuteButtonVisibility: String
        get() {
            return _tRG(__v_raw, "mMuteButtonVisibility", __v_raw.mMuteButtonVisibility, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mMuteButtonVisibility")) {
                return
            }
            val oldValue = __v_raw.mMuteButtonVisibility;
            __v_raw.mMuteButtonVisibility = value;
            _tRS(__v_raw, "mMuteButtonVisibility", oldValue, value)
        }
    override var mFullScreenButtonVisibility: String
        get() {
            return _tRG(__v_raw, "mFullScreenButtonVisibility", __v_raw.mFullScreenButtonVisibility, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mFullScreenButtonVisibility")) {
                return
            }
            val oldValue = __v_raw.mFullScreenButtonVisibility;
            __v_raw.mFullScreenButtonVisibility = value;
            _tRS(__v_raw, "mFullScreenButtonVisibility", oldValue, value)
        }
    override var mControlsViewVisibility: String
        get() {
            return _tRG(__v_raw, "mControlsViewVisibility", __v_raw.mControlsViewVisibility, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mControlsViewVisibility")) {
                return
            }
            val oldValue = __v_raw.mControlsViewVisibility;
            __v_raw.mControlsViewVisibility = value;
            _tRS(__v_raw, "mControlsViewVisibility", oldValue, value)
        }
    override var mCenterButtonVisibility: String
        get() {
            return _tRG(__v_raw, "mCenterButtonVisibility", __v_raw.mCenterButtonVisibility, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mCenterButtonVisibility")) {
                return
            }
            val oldValue = __v_raw.mCenterButtonVisibility;
            __v_raw.mCenterButtonVisibility = value;
            _tRS(__v_raw, "mCenterButtonVisibility", oldValue, value)
        }
    override var mLoadingImageVisibility: String
        get() {
            return _tRG(__v_raw, "mLoadingImageVisibility", __v_raw.mLoadingImageVisibility, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mLoadingImageVisibility")) {
                return
            }
            val oldValue = __v_raw.mLoadingImageVisibility;
            __v_raw.mLoadingImageVisibility = value;
            _tRS(__v_raw, "mLoadingImageVisibility", oldValue, value)
        }
    /**
     * Each visibility setter is independent of the others. Changing one never updates a related
     * field such as mPostSrc, so callers that need several fields to change together must assign
     * each one.
     */
    override var mPostImageViewVisibility: String
        get() {
            return _tRG(__v_raw, "mPostImageViewVisibility", __v_raw.mPostImageViewVisibility, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mPostImageViewVisibility")) {
                return
            }
            val oldValue = __v_raw.mPostImageViewVisibility;
            __v_raw.mPostImageViewVisibility = value;
            _tRS(__v_raw, "mPostImageViewVisibility", oldValue, value)
        }
    /**
     * The getter passes __v_isShallow along with the String. Any difference between shallow and
     * deep reads is decided by _tRG, not by this class.
     */
    override var mPostSrc: String
        get() {
            return _tRG(__v_raw, "mPostSrc", __v_raw.mPostSrc, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mPostSrc")) {
                return
            }
            val oldValue = __v_raw.mPostSrc;
            __v_raw.mPostSrc = value;
            _tRS(__v_raw, "mPostSrc", oldValue, value)
        }
    /**
     * The five Shrink fields that follow share the Number pattern. Each one is reported under its
     * own key, so a change to one shrink value is never reported under another's name.
     */
    override var mMaskViewShrink: Number
        get() {
            return _tRG(__v_raw, "mMaskViewShrink", __v_raw.mMaskViewShrink, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mMaskViewShrink")) {
                return
            }
            val oldValue = __v_raw.mMaskViewShrink;
            __v_raw.mMaskViewShrink = value;
            _tRS(__v_raw, "mMaskViewShrink", oldValue, value)
        }
    override var mControlsViewShrink: Number
        get() {
            return _tRG(__v_raw, "mControlsViewShrink", __v_raw.mControlsViewShrink, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mControlsViewShrink")) {
                return
            }
            val oldValue = __v_raw.mControlsViewShrink;
            __v_raw.mControlsViewShrink = value;
            _tRS(__v_raw, "mControlsViewShrink", oldValue, value)
        }
    override var mMuteButtonShrink: Number
        get() {
            return _tRG(__v_raw, "mMuteButtonShrink", __v_raw.mMuteButtonShrink, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mMuteButtonShrink")) {
                return
            }
            val oldValue = __v_raw.mMuteButtonShrink;
            __v_raw.mMuteButtonShrink = value;
            _tRS(__v_raw, "mMuteButtonShrink", oldValue, value)
        }
    override var mPlayButtonShrink: Number
        get() {
            return _tRG(__v_raw, "mPlayButtonShrink", __v_raw.mPlayButtonShrink, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mPlayButtonShrink")) {
                return
            }
            val oldValue = __v_raw.mPlayButtonShrink;
            __v_raw.mPlayButtonShrink = value;
            _tRS(__v_raw, "mPlayButtonShrink", oldValue, value)
        }
    override var mFullScreenButtonShrink: Number
        get() {
            return _tRG(__v_raw, "mFullScreenButtonShrink", __v_raw.mFullScreenButtonShrink, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mFullScreenButtonShrink")) {
                return
            }
            val oldValue = __v_raw.mFullScreenButtonShrink;
            __v_raw.mFullScreenButtonShrink = value;
            _tRS(__v_raw, "mFullScreenButtonShrink", oldValue, value)
        }
    /**
     * The count is read and written like any other Number field. Nothing here increments it on its
     * own, so it changes only when a caller assigns a new value.
     */
    override var mControlsTimerCount: Number
        get() {
            return _tRG(__v_raw, "mControlsTimerCount", __v_raw.mControlsTimerCount, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mControlsTimerCount")) {
                return
            }
            val oldValue = __v_raw.mControlsTimerCount;
            __v_raw.mControlsTimerCount = value;
            _tRS(__v_raw, "mControlsTimerCount", oldValue, value)
        }
    /**
     * The touch position and its result are stored independently. Setting mSeekTouchX does not
     * recompute mSeekTouchResult, and each assignment produces its own _tRS report.
     */
    override var mSeekTouchX: Number
        get() {
            return _tRG(__v_raw, "mSeekTouchX", __v_raw.mSeekTouchX, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mSeekTouchX")) {
                return
            }
            val oldValue = __v_raw.mSeekTouchX;
            __v_raw.mSeekTouchX = value;
            _tRS(__v_raw, "mSeekTouchX", oldValue, value)
        }
    override var mSeekTouchResult: Number
        get() {
            return _tRG(__v_raw, "mSeekTouchResult", __v_raw.mSeekTouchResult, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mSeekTouchResult")) {
                return
            }
            val oldValue = __v_raw.mSeekTouchResult;
            __v_raw.mSeekTouchResult = value;
            _tRS(__v_raw, "mSeekTouchResult", oldValue, value)
        }
    override var mSeekProgressTime: String
        get() {
            return _tRG(__v_raw, "mSeekProgressTime", __v_raw.mSeekProgressTime, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mSeekProgressTime")) {
                return
            }
            // As with the other setters, the value is captured just before the overwrite. The
            // report for a change from "00:10" to "00:15" is therefore (raw, "mSeekProgressTime",
            // "00:10", "00:15").
            val oldValue = __v_raw.mSeekProgressTime;
            __v_raw.mSeekProgressTime = value;
            _tRS(__v_raw, "mSeekProgressTime", oldValue, value)
        }
    override var mSeekProgressVisibility: String
        get() {
            return _tRG(__v_raw, "mSeekProgressVisibility", __v_raw.mSeekProgressVisibility, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mSeekProgressVisibility")) {
                return
            }
            val oldValue = __v_raw.mSeekProgressVisibility;
            __v_raw.mSeekProgressVisibility = value;
            _tRS(__v_raw, "mSeekProgressVisibility", oldValue, value)
        }
    /**
     * The state is a bare Number, so any numeric code a caller assigns is stored and reported
     * unchanged. This wrapper checks no range on it.
     */
    override var mCurrentState: Number
        get() {
            return _tRG(__v_raw, "mCurrentState", __v_raw.mCurrentState, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("mCurrentState")) {
                return
            }
            val oldValue = __v_raw.mCurrentState;
            __v_raw.mCurrentState = value;
            _tRS(__v_raw, "mCurrentState", oldValue, value)
        }
    /**
     * Boolean fields go through the same gate. A refused write leaves raw.isFullscreen as it was
     * and produces no report, so the getter keeps returning the earlier flag.
     */
    override var isFullscreen: Boolean
        get() {
            return _tRG(__v_raw, "isFullscreen", __v_raw.isFullscreen, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("isFullscreen")) {
                return
            }
            val oldValue = __v_raw.isFullscreen;
            __v_raw.isFullscreen = value;
            _tRS(__v_raw, "isFullscreen", oldValue, value)
        }
    /**
     * isLive is the last field in both the constructor argument list and the set of overrides. Any
     * field added after it needs an override of the same shape here; otherwise reads and writes
     * would go to the superclass copy and bypass raw and the helpers.
     */
    override var isLive: Boolean
        get() {
            return _tRG(__v_raw, "isLive", __v_raw.isLive, __v_isReadonly, __v_isShallow);
        }
        set(value) {
            if (!__v_canSet("isLive")) {
                return
            }
            val oldValue = __v_raw.isLive;
            __v_raw.isLive = value;
            _tRS(__v_raw, "isLive", oldValue, value)
        }
}
