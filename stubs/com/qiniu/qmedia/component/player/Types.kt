// Stand-in for the Qiniu QPlayer SDK (com.qiniu.qmedia), which no registry serves: its enums, settings,
// listener interfaces and media model. The player itself is in QPlayerControlHandler.kt.
package com.qiniu.qmedia.component.player

enum class QPlayerState { NONE, INIT, PREPARE, PLAYING, PAUSED_RENDER, COMPLETED, SEEKING, STOPPED, ERROR, END, MEDIA_ITEM_PREPARE, RELEASE }

enum class QURLType { QAUDIO_AND_VIDEO }

enum class QPlayerDecodeType { SOFTWARE, HARDWARE }

object QPlayerSetting {
    enum class QPlayerDecoder { QPLAYER_DECODER_SETTING_AUTO, QPLAYER_DECODER_SETTING_HARDWARE_PRIORITY, QPLAYER_DECODER_SETTING_SOFT_PRIORITY }
    enum class QPlayerRenderRatio {
        QPLAYER_RATIO_SETTING_AUTO, QPLAYER_RATIO_SETTING_STRETCH, QPLAYER_RATIO_SETTING_FULL_SCREEN,
        QPLAYER_RATIO_SETTING_16_9, QPLAYER_RATIO_SETTING_4_3,
    }
    enum class QPlayerSeek { QPLAYER_SEEK_SETTING_NORMAL, QPLAYER_SEEK_SETTING_ACCURATE }
    enum class QPlayerStart { QPLAYER_START_SETTING_PLAYING, QPLAYER_START_SETTING_PAUSE }
}

interface QIPlayerStateChangeListener { fun onStateChanged(state: QPlayerState) }
interface QIPlayerAudioListener { fun onMuteChanged(isMute: Boolean) }
interface QIPlayerProgressListener { fun onProgressChanged(duration: Long, progress: Long) }
interface QIPlayerBufferingListener { fun onBufferingStart(); fun onBufferingEnd() }
interface QIPlayerFormatListener { fun onFormatNotSupport() }
interface QIPlayerSeekListener { fun onSeekSuccess(); fun onSeekFailed() }
interface QIPlayerRenderListener { fun onFirstFrameRendered(elapsedTime: Long) }

interface QIPlayerVideoDecodeListener {
    fun onVideoDecodeByType(type: QPlayerDecodeType)
    fun onDecodeFailed(retry: Boolean)
    fun notSupportCodecFormat(codecId: Int)
}

interface QIPlayerMediaNetworkListener {
    enum class OpenError { NONE, IO_ERROR, URL_INVALID }
    fun onReconnectStart(userType: String, urlType: QURLType, url: String, retryTime: Int)
    fun onReconnectEnd(userType: String, urlType: QURLType, url: String, retryTime: Int, error: OpenError)
    fun onOpenFailed(userType: String, urlType: QURLType, url: String, error: OpenError)
}

class QStreamElement(val userType: String, val urlType: QURLType, val url: String, val isSelected: Boolean)

/** What the player is told to play: its streams and whether it is a live stream. */
class QMediaModel(val streamElements: List<QStreamElement>, val isLive: Boolean)

class QMediaModelBuilder {
    private val streams = ArrayList<QStreamElement>()

    /**
     * The quality argument is dropped in this stub, and QStreamElement holds no quality, unlike
     * the QPlayer SDK, whose stream elements keep it.
     */
    fun addStreamElement(userType: String, urlType: QURLType, quality: Int, url: String, isSelected: Boolean): QMediaModelBuilder {
        streams.add(QStreamElement(userType, urlType, url, isSelected))
        return this
    }

    fun build(isLive: Boolean): QMediaModel = QMediaModel(ArrayList(streams), isLive)
}
