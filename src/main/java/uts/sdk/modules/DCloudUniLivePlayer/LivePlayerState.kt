package uts.sdk.modules.DCloudUniLivePlayer

import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uts.JsonNotNull

open class LivePlayerState (
	
	@JsonNotNull
	var mPlayButtonImage:String,

	@JsonNotNull
	var mIsPlaying:Boolean = false,

	@JsonNotNull
	var mIsMute:Boolean = false,

	@JsonNotNull
	var mMuteButtonImage:String,

	@JsonNotNull
	var mFullScreenButtonImage:String,
	@JsonNotNull
	var mProgressTime:String,
	@JsonNotNull
	var mProgressSliderValue:Number,
	@JsonNotNull
	var mProgressSliderMax:Number,
	@JsonNotNull
	var mProgressFontSize:String,
	@JsonNotNull
	var mDurationTime:String,
	@JsonNotNull
	var mDurationSliderValue:Number,
	@JsonNotNull
	var mDurationSliderMax:Number,
	@JsonNotNull
	var mDurationFontSize:String,
	@JsonNotNull
	var mProgressLabelLeft:String,
	@JsonNotNull
	var mProgressSliderLeft:String,
	@JsonNotNull
	var mProgressSliderWidth:String,
	@JsonNotNull
	var mPlayButtonVisibility:String,
	@JsonNotNull
	var mProgressVisibility:String,
	@JsonNotNull
	var mMuteButtonVisibility:String,
	@JsonNotNull
	var mFullScreenButtonVisibility:String,
	@JsonNotNull
	var mControlsViewVisibility:String,
	@JsonNotNull
	var mCenterButtonVisibility:String,
	@JsonNotNull
	var mLoadingImageVisibility:String,
	@JsonNotNull
	var mPostImageViewVisibility:String,
	@JsonNotNull
	var mPostSrc:String,
	@JsonNotNull
	var mMaskViewShrink:Number,
	@JsonNotNull
	var mControlsViewShrink:Number,
	@JsonNotNull
	var mMuteButtonShrink:Number,
	@JsonNotNull
	var mPlayButtonShrink:Number,
	@JsonNotNull
	var mFullScreenButtonShrink:Number,
	@JsonNotNull
	var mControlsTimerCount:Number,
	@JsonNotNull
	var mSeekTouchX:Number,
	@JsonNotNull
	var mSeekTouchResult:Number,
	@JsonNotNull
	var mSeekProgressTime:String,
	@JsonNotNull
	var mSeekProgressVisibility:String,
	@JsonNotNull
	var mCurrentState:Number,
	@JsonNotNull
	var isFullscreen:Boolean = false,
	@JsonNotNull
	var isLive:Boolean = false
): UTSReactiveObject(){
	// Returns a LivePlayerStateReactiveObject that wraps this instance with the given readonly,
	// shallow and skip flags. If fields are added to this class, that wrapper has to handle them
	// too.
	override fun `__v_create`(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip:Boolean): UTSReactiveObject {
		return LivePlayerStateReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
	}
}
