/*
 * Declares the callbacks a video player reports to: playback changes, errors, timing, buffering
 * and readiness.
 */
package uts.sdk.modules.DCloudUniVideo

/**
 * Video 组件的事件回调接口
 */
interface EventCallback {
	fun onPlay()
	fun onPause()
	fun onEnded()
	fun onStop()
	fun onError(errMsg: String?)
	fun onPrepared(duration: Number)
	fun onTimeUpdate(currentTime: Number)
	fun onWaiting()
	fun onProgress(buffered: Number)
	fun onPlayerReady()
}
