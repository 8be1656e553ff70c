/*
 * Holds a live player's display state in one mutable object: button image sources, progress and
 * duration labels, slider values and maxima, font sizes, layout offsets and widths, visibility
 * strings, shrink factors, a controls timer count, seek touch values and a current-state number.
 * It also holds play, mute, fullscreen and live flags. As a UTSReactiveObject it supplies its own
 * type-specific reactive wrapper.
 */
package uts.sdk.modules.DCloudUniLivePlayer

import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uts.JsonNotNull

open class LivePlayerState (
	
	@JsonNotNull
	open var mPlayButtonImage:String,

	@JsonNotNull
	open var mIsPlaying:Boolean = false,

	@JsonNotNull
	open var mIsMute:Boolean = false,

	@JsonNotNull
	open var mMuteButtonImage:String,

	@JsonNotNull
	open var mFullScreenButtonImage:String,
	@JsonNotNull
	open var mProgressTime:String,
	@JsonNotNull
	open var mProgressSliderValue:Number,
	@JsonNotNull
	open var mProgressSliderMax:Number,
	@JsonNotNull
	open var mProgressFontSize:String,
	@JsonNotNull
	open var mDurationTime:String,
	@JsonNotNull
	open var mDurationSliderValue:Number,
	@JsonNotNull
	open var mDurationSliderMax:Number,
	@JsonNotNull
	open var mDurationFontSize:String,
	@JsonNotNull
	open var mProgressLabelLeft:String,
	@JsonNotNull
	open var mProgressSliderLeft:String,
	@JsonNotNull
	open var mProgressSliderWidth:String,
	@JsonNotNull
	open var mPlayButtonVisibility:String,
	@JsonNotNull
	open var mProgressVisibility:String,
	@JsonNotNull
	open var mMuteButtonVisibility:String,
	@JsonNotNull
	open var mFullScreenButtonVisibility:String,
	@JsonNotNull
	open var mControlsViewVisibility:String,
	@JsonNotNull
	open var mCenterButtonVisibility:String,
	@JsonNotNull
	open var mLoadingImageVisibility:String,
	@JsonNotNull
	open var mPostImageViewVisibility:String,
	@JsonNotNull
	open var mPostSrc:String,
	@JsonNotNull
	open var mMaskViewShrink:Number,
	@JsonNotNull
	open var mControlsViewShrink:Number,
	@JsonNotNull
	open var mMuteButtonShrink:Number,
	@JsonNotNull
	open var mPlayButtonShrink:Number,
	@JsonNotNull
	open var mFullScreenButtonShrink:Number,
	@JsonNotNull
	open var mControlsTimerCount:Number,
	@JsonNotNull
	open var mSeekTouchX:Number,
	@JsonNotNull
	open var mSeekTouchResult:Number,
	@JsonNotNull
	open var mSeekProgressTime:String,
	@JsonNotNull
	open var mSeekProgressVisibility:String,
	@JsonNotNull
	open var mCurrentState:Number,
	@JsonNotNull
	open var isFullscreen:Boolean = false,
	@JsonNotNull
	open var isLive:Boolean = false
): UTSReactiveObject(){
	// Overrides the UTSReactiveObject factory so that creating a reactive wrapper for this state
	// yields a LivePlayerStateReactiveObject.
	override fun `__v_create`(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip:Boolean): UTSReactiveObject {
		// Passes this instance itself, with the read-only, shallow and skip flags forwarded
		// unchanged in the same order.
		return LivePlayerStateReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
	}
}
