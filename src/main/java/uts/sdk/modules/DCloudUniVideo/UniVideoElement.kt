/*
 * Element for the VIDEO tag that forwards playback, seek, danmu, rate and fullscreen calls to a
 * native Video set through setNativeVideo.
 */
package uts.sdk.modules.DCloudUniVideo

import android.view.View
import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.runtime.UniViewElementImpl

open class UniVideoElement : UniViewElementImpl {
	constructor(data: INodeData, pageNode: PageNode) : super(data, pageNode) {
	}

	override var tagName: String = "VIDEO"

	override var nodeName: String = "VIDEO"

	private var video: Video? = null

	/**
	 * Until this is called, or after null is passed, every control method below does nothing.
	 */
	fun setNativeVideo(video: Video?) {
		this.video = video
	}

	fun play() {
		this.video?.play()
	}

	fun pause() {
		this.video?.pause()
	}

	fun seek(position: Number) {
		this.video?.seek(position)
	}

	fun stop() {
		this.video?.stop()
	}

	fun sendDanmu(danmu: Danmu) {
		this.video?.sendDanmu(danmu)
	}

	fun playbackRate(rate: Number) {
		this.video?.playbackRateInternal(rate)
	}

	fun requestFullScreen(direction: RequestFullScreenOptions?) {
		this.video?.requestFullscreen(direction)
	}

	fun exitFullScreen() {
		this.video?.exitFullscreen()
	}

	/**
	 * Returns the Video's videoImpl as the Android view, cast without a check to the caller's
	 * requested type, or null when no Video is set.
	 */
	override fun <T : View> getAndroidView(): T? {
		return this.video?.videoImpl as T?
	}

	override fun clone(): Any {
		return super.clone()
	}
}
