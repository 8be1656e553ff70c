package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uts.UTSObject

/**
 * What createVideoContext hands back: the commands of one `<video>`.
 */
interface VideoContext {
    fun play()
    fun pause()
    /** position in seconds */
    fun seek(position: Number)
    fun stop()
    fun sendDanmu(danmu: Danmu)
    fun playbackRate(rate: Number)
    /**
     * direction may be null. Its values are the ones described on RequestFullScreenOptions.
     */
    fun requestFullScreen(direction: RequestFullScreenOptions?)
    fun exitFullScreen()
}

/**
 * direction: 0 (portrait), 90 or -90 (landscape); any other value lets the video's size decide.
 */
open class RequestFullScreenOptions (
    open var direction: Number? = null,
) : UTSObject()
