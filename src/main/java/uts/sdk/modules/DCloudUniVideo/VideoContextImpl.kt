/*
 * Forwards every VideoContext call to a UniVideoElement that is held only through a weak
 * reference, so the context does not keep the element alive. Once the element has been collected,
 * get() returns null and each call does nothing.
 */
package uts.sdk.modules.DCloudUniVideo

import java.lang.ref.WeakReference

open class VideoContextImpl(videoElement: UniVideoElement) : VideoContext {
    /**
     * This is nullable, but it is only assigned here and never cleared.
     */
    private var videoElementRef: WeakReference<UniVideoElement>? = WeakReference(videoElement);

    override fun play() {
        videoElementRef?.get()?.play()
    }

    override fun pause() {
        videoElementRef?.get()?.pause()
    }

    override fun seek(position: Number) {
        videoElementRef?.get()?.seek(position)
    }

    override fun stop() {
        videoElementRef?.get()?.stop()
    }

    override fun sendDanmu(danmu: Danmu) {
        videoElementRef?.get()?.sendDanmu(danmu)
    }

    override fun playbackRate(rate: Number) {
        videoElementRef?.get()?.playbackRate(rate)
    }

    override fun requestFullScreen(direction: RequestFullScreenOptions?) {
        videoElementRef?.get()?.requestFullScreen(direction)
    }

    override fun exitFullScreen() {
        videoElementRef?.get()?.exitFullScreen()
    }
}
