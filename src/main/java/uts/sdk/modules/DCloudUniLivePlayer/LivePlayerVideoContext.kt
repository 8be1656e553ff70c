/*
 * Wraps a Qiniu QSurfacePlayerView that is bound to a uni-app native view element and relays the
 * player's callbacks to script-side listeners. The constructor creates and binds the view, and
 * initQPlayer then registers this object with the view's control and render handlers for every
 * listener interface it implements. Incoming player events are turned into numeric error codes
 * (3001–3005), QPLAYER_STATE numbers or UTS numbers, then passed to lambdas stored by the
 * setStreaming*Listener methods. Control methods forward to the handlers through safe calls, so
 * once playerRelease clears the view they do nothing.
 */
package uts.sdk.modules.DCloudUniLivePlayer

import android.content.Context
import android.media.AudioManager

import com.qiniu.qmedia.component.player.QIPlayerAudioListener
import com.qiniu.qmedia.component.player.QIPlayerBufferingListener
import com.qiniu.qmedia.component.player.QIPlayerFormatListener
import com.qiniu.qmedia.component.player.QIPlayerMediaNetworkListener
import com.qiniu.qmedia.component.player.QIPlayerMediaNetworkListener.OpenError
import com.qiniu.qmedia.component.player.QIPlayerProgressListener
import com.qiniu.qmedia.component.player.QIPlayerRenderListener
import com.qiniu.qmedia.component.player.QIPlayerSeekListener
import com.qiniu.qmedia.component.player.QIPlayerStateChangeListener
import com.qiniu.qmedia.component.player.QIPlayerVideoDecodeListener
import com.qiniu.qmedia.component.player.QMediaModelBuilder
import com.qiniu.qmedia.component.player.QPlayerDecodeType
import com.qiniu.qmedia.component.player.QPlayerSetting.QPlayerDecoder
import com.qiniu.qmedia.component.player.QPlayerSetting.QPlayerRenderRatio
import com.qiniu.qmedia.component.player.QPlayerSetting.QPlayerSeek
import com.qiniu.qmedia.component.player.QPlayerSetting.QPlayerStart
import com.qiniu.qmedia.component.player.QPlayerState
import com.qiniu.qmedia.component.player.QURLType
import com.qiniu.qmedia.ui.QSurfacePlayerView

import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uts.times
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSNumber
import io.dcloud.uts.console

open class LivePlayerVideoContext : QIPlayerRenderListener, QIPlayerStateChangeListener, QIPlayerSeekListener, QIPlayerVideoDecodeListener, QIPlayerMediaNetworkListener, QIPlayerFormatListener, QIPlayerAudioListener, QIPlayerProgressListener, QIPlayerBufferingListener {
    /**
     * Created in the constructor and set to null only by playerRelease; every later handler access
     * goes through ?. and silently becomes a no-op.
     */
    open var qplayerView: QSurfacePlayerView? = null

    open var mContextListener: StreamingContextListener? = null

    /**
     * Must be set through setPlayerBufferingChangeListener before buffering events arrive, because
     * onBufferingStart and onBufferingEnd dereference it with !!; destroy sets it back to null.
     */
    open var mBufferingListener: StreamingBufferingListener? = null

    /**
     * Both the activity and the app context are asserted non-null, so construction throws if
     * either is missing. The activity hosts the view, while the app context initializes the
     * control handler and supplies the audio service.
     */
    constructor(element: UniNativeViewElement) {
        val context = element.getAndroidActivity()
        val appContext = UTSAndroid.getAppContext()!!
        this.qplayerView = QSurfacePlayerView(context!!)
        this.qplayerView?.playerControlHandler?.init(appContext)
        // Tagging the view with this context lets code that holds only the Android view get back
        // to its controller.
        this.qplayerView!!.setTag(this)
        element.bindAndroidView(this.qplayerView!!)

        this.audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Each stored listener defaults to an empty lambda, so events raised before a setter is called
     * are dropped rather than failing.
     */
    private var streamingErrorListener: (error: UniLivePlayerErrorEvent) -> Unit = fun(_: UniLivePlayerErrorEvent) {}

    private var streamingMuteChangedListener: (isMuted: Boolean) -> Unit = fun(_: Boolean) {}

    private var streamingFullScreenChangedListener = fun(_: UniLivePlayerFullscreenchangeEvent) {}

    /**
     * Takes the current position first and the duration second, which is the reverse of the
     * player's own callback order; see onProgressChanged.
     */
    private var streamingProgressListener: (currentPosition: Number, duration: Number) -> Unit = fun(_: Number, _: Number) {}

    private var streamingStateListener = fun(_: UniLivePlayerStatechangeEvent) {}

    open var url: String = ""

    /**
     * Passed unchanged, truncated to Long, as the start position of playMediaModel; unlike seek's
     * argument it is not multiplied by 1000.
     */
    open var startPos: Number = 0

    open var isLive: Boolean = false

    open var controls: Boolean = false

    /**
     * Holds the QPLAYER_STATE value last reported through onStateChanged and starts at the NONE
     * entry.
     */
    open var currentState: Any? = QPLAYER_STATE.get("NONE")

    open var isMuted: Boolean = false

    open var audioManager: AudioManager? = null

    open fun setSrc(url: String) {
        this.url = url
    }

    /**
     * "speaker" selects normal mode with the speakerphone on. Any other string selects
     * communication mode with the speakerphone off and routes audio to the earpiece. Nothing
     * happens if the audio manager is null.
     */
    open fun configureSoundMode(mode: String) {
        if (mode == "speaker") {
            if (this.audioManager != null) {
                this.audioManager!!.setMode(AudioManager.MODE_NORMAL)
                this.audioManager!!.setSpeakerphoneOn(true)
            }
        } else {
            if (this.audioManager != null) {
                this.audioManager!!.setMode(AudioManager.MODE_IN_COMMUNICATION)
                this.audioManager!!.setSpeakerphoneOn(false)
                this.audioManager!!.setRouting(AudioManager.MODE_IN_COMMUNICATION, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL)
            }
        }
    }

    /**
     * Stores the playback parameters and subscribes this object to all nine player event types. It
     * has to run before play for any callback to reach the script listeners.
     */
    open fun initQPlayer(url: String, startPos: Number, isLive: Boolean, controls: Boolean) {
        this.url = url
        this.startPos = startPos
        this.isLive = isLive
        this.qplayerView?.playerControlHandler?.addPlayerStateChangeListener(this)
        this.qplayerView?.playerControlHandler?.addPlayerAudioListener(this)
        this.qplayerView?.playerControlHandler?.addPlayerProgressChangeListener(this)
        this.qplayerView?.playerControlHandler?.addPlayerBufferingChangeListener(this)
        this.qplayerView?.playerControlHandler?.addPlayerFormatListener(this)
        this.qplayerView?.playerControlHandler?.addPlayerMediaNetworkListener(this)
        this.qplayerView?.playerControlHandler?.addPlayerVideoDecodeTypeListener(this)
        this.qplayerView?.playerControlHandler?.addPlayerSeekListener(this)
        this.qplayerView?.playerRenderHandler?.addPlayerRenderListener(this)
    }

    override fun onFormatNotSupport() {
        // Code 3001 reports a media format the player cannot handle.
        val errorEvent = LivePlayerErrorEventImpl(LivePlayerErrorImpl(3001))
        this.streamingErrorListener(errorEvent)
    }

    override fun onReconnectEnd(
        userType: String,
        urlType: QURLType,
        url: String,
        retryTime: Int,
        error: OpenError
    ) {
        // A reconnect that ends with OpenError.NONE succeeded and raises no error; every other
        // outcome is reported as code 3004.
        if (error == OpenError.NONE) {
            return
        }
        val errorEvent = LivePlayerErrorEventImpl(LivePlayerErrorImpl(3004))
        this.streamingErrorListener(errorEvent)
    }

    /**
     * First-frame, reconnect-start, decode-type and seek-result events are accepted but not
     * forwarded.
     */
    override fun onFirstFrameRendered(elapsedTime: Long) {}

    override fun onOpenFailed(userType: String, urlType: QURLType, url: String, error: OpenError) {
        // Code 3005 is raised for every open failure, whatever the OpenError value is.
        val errorEvent = LivePlayerErrorEventImpl(LivePlayerErrorImpl(3005))
        this.streamingErrorListener(errorEvent)
    }

    override fun onReconnectStart(userType: String, urlType: QURLType, url: String, retryTime: Int) {}

    override fun onVideoDecodeByType(type: QPlayerDecodeType) {}

    override fun onBufferingStart() {
        this.mBufferingListener!!.onBufferingStart()
    }

    override fun onBufferingEnd() {
        this.mBufferingListener!!.onBufferingEnd()
    }

    override fun onMuteChanged(isMute: Boolean) {
        // The cached mute flag follows what the player reports, not what setMute asked for, so it
        // changes only after the player confirms.
        this.isMuted = isMute
        this.streamingMuteChangedListener(isMute)
    }

    override fun onProgressChanged(duration: Long, progress: Long) {
        // Swaps the player's (duration, progress) order. For example, onProgressChanged(60000,
        // 1500) calls the listener with (1500, 60000) after converting both Longs to UTS numbers.
        this.streamingProgressListener(UTSNumber.from(progress), UTSNumber.from(duration))
    }

    override fun onDecodeFailed(retry: Boolean) {
        // Code 3002 is raised whether or not the player says it will retry.
        val errorEvent = LivePlayerErrorEventImpl(LivePlayerErrorImpl(3002))
        this.streamingErrorListener(errorEvent)
    }

    override fun notSupportCodecFormat(codecId: Int) {
        // Code 3003 drops the codec id, so the listener cannot tell which codec failed.
        val errorEvent = LivePlayerErrorEventImpl(LivePlayerErrorImpl(3003))
        this.streamingErrorListener(errorEvent)
    }

    override fun onSeekFailed() {}

    override fun onSeekSuccess() {}

    override fun onStateChanged(state: QPlayerState) {
        // Each branch reads its number from QPLAYER_STATE and casts it with as Number, which
        // throws if the map lacks that key or holds a non-number. Enum values without a branch
        // fall back to NONE.
        var stateNum: Number = QPLAYER_STATE.get("NONE") as Number
        when (state) {
            QPlayerState.NONE -> {
                stateNum = QPLAYER_STATE.get("NONE") as Number
            }
            QPlayerState.INIT -> {
                stateNum = QPLAYER_STATE.get("INIT") as Number
            }
            QPlayerState.PREPARE -> {
                stateNum = QPLAYER_STATE.get("PREPARE") as Number
            }
            QPlayerState.PLAYING -> {
                stateNum = QPLAYER_STATE.get("PLAYING") as Number
            }
            QPlayerState.PAUSED_RENDER -> {
                stateNum = QPLAYER_STATE.get("PAUSED_RENDER") as Number
            }
            QPlayerState.COMPLETED -> {
                stateNum = QPLAYER_STATE.get("COMPLETED") as Number
            }
            QPlayerState.SEEKING -> {
                stateNum = QPLAYER_STATE.get("SEEKING") as Number
            }
            QPlayerState.STOPPED -> {
                stateNum = QPLAYER_STATE.get("STOPPED") as Number
            }
            QPlayerState.ERROR -> {
                stateNum = QPLAYER_STATE.get("ERROR") as Number
            }
            QPlayerState.END -> {
                stateNum = QPLAYER_STATE.get("END") as Number
            }
            QPlayerState.MEDIA_ITEM_PREPARE -> {
                stateNum = QPLAYER_STATE.get("MEDIA_ITEM_PREPARE") as Number
            }
            QPlayerState.RELEASE -> {
                stateNum = QPLAYER_STATE.get("RELEASE") as Number
            }
            else -> {
                stateNum = QPLAYER_STATE.get("NONE") as Number
            }
        }
        // currentState is updated before the listener runs, so a listener that reads it sees the
        // new state.
        this.currentState = stateNum
        val stateEvent = LivePlayerStatechangeEventImpl(UniLivePlayerStatechangeEventDetail(stateNum))
        this.streamingStateListener(stateEvent)
    }

    /**
     * Each setter replaces the previous lambda, so only one listener per event kind is active.
     */
    open fun setStreamingStateListener(listener: (statechange: UniLivePlayerStatechangeEvent) -> Unit) {
        this.streamingStateListener = listener
    }

    open fun setStreamingProgressListener(listener: (currentPosition: Number, duration: Number) -> Unit) {
        this.streamingProgressListener = listener
    }

    open fun setStreamingMuteChangedListener(listener: (muteStatus: Boolean) -> Unit) {
        this.streamingMuteChangedListener = listener
    }

    open fun setStreamingErrorListener(listener: (error: UniLivePlayerErrorEvent) -> Unit) {
        this.streamingErrorListener = listener
    }

    open fun setStreamingFullScreenChangedListener(listener: (status: UniLivePlayerFullscreenchangeEvent) -> Unit) {
        this.streamingFullScreenChangedListener = listener
    }

    open fun play() {
        // A new single-stream model is built from the current url on every call, so a setSrc call
        // takes effect at the next play. isLive is passed to build.
        val mediaModelBuilder = QMediaModelBuilder()
        mediaModelBuilder.addStreamElement("", QURLType.QAUDIO_AND_VIDEO, 0, this.url, true)
        console.log("play")
        this.qplayerView?.playerControlHandler?.playMediaModel(mediaModelBuilder.build(this.isLive), this.startPos.toLong())
    }

    open fun pause() {
        console.log("pause")
        // Pausing only suspends rendering; resumeRender is the counterpart that continues
        // playback.
        this.qplayerView?.playerControlHandler?.pauseRender()
    }

    open fun resumeRender() {
        console.log("resumeRender")
        this.qplayerView?.playerControlHandler?.resumeRender()
    }

    open fun stop() {
        console.log("stop")
        this.qplayerView?.playerControlHandler?.stop()
    }

    open fun seek(position: Number) {
        // Only the log truncates the position; the multiplication uses the Number times operator
        // imported from io.dcloud.uts, so 2.5 seconds becomes 2500 ms.
        console.log("seek", position.toLong())
        // position is in seconds, the player expects milliseconds
        this.qplayerView?.playerControlHandler?.seek((position * 1000).toLong())
    }

    open fun playerRelease() {
        console.log("playerRelease")
        // Release runs before the view reference is cleared. Afterwards this context cannot play
        // again, and a new instance is needed.
        this.qplayerView?.playerControlHandler?.release()
        this.qplayerView = null
    }

    open fun setMute(mute: Boolean) {
        console.log("setMute")
        this.qplayerView?.playerControlHandler?.setMute(mute)
    }

    open fun setOrientation(orientation: String) {
        console.log("setOrientation")
        // "vertical" sets rotation 0; any other value, including an unknown one, sets 270.
        if (orientation == "vertical") {
            this.qplayerView?.playerRenderHandler?.setRotation(0)
        } else {
            this.qplayerView?.playerRenderHandler?.setRotation(270)
        }
    }

    open fun destroy() {
        console.log("destroy")
        // Only the buffering listener is cleared; the player, the view and the lambda listeners
        // stay as they are, and playerRelease is a separate call.
        this.mBufferingListener = null
    }

    open fun setStartAction(startAction: String) {
        // Strings other than "pause" and "playing" leave the start action unchanged.
        if (startAction == "pause") {
            this.qplayerView?.playerControlHandler?.setStartAction(QPlayerStart.QPLAYER_START_SETTING_PAUSE)
        } else if (startAction == "playing") {
            this.qplayerView?.playerControlHandler?.setStartAction(QPlayerStart.QPLAYER_START_SETTING_PLAYING)
        }
    }

    open fun setCodec(decoderType: String) {
        // Unrecognized decoder names are ignored, leaving the decode type as it was.
        when (decoderType) {
            "auto" -> {
                this.qplayerView?.playerControlHandler?.setDecodeType(QPlayerDecoder.QPLAYER_DECODER_SETTING_AUTO)
            }
            "hardware" -> {
                this.qplayerView?.playerControlHandler?.setDecodeType(QPlayerDecoder.QPLAYER_DECODER_SETTING_HARDWARE_PRIORITY)
            }
            "software" -> {
                this.qplayerView?.playerControlHandler?.setDecodeType(QPlayerDecoder.QPLAYER_DECODER_SETTING_SOFT_PRIORITY)
            }
            else -> {}
        }
    }

    open fun setRenderRatio(ratio: String) {
        // The CSS-like names map to player ratios: "fill" stretches, "cover" fills the screen, and
        // "contain" uses the auto ratio. Other values change nothing.
        when (ratio) {
            "4:3" -> {
                this.qplayerView?.playerRenderHandler?.setRenderRatio(QPlayerRenderRatio.QPLAYER_RATIO_SETTING_4_3)
            }
            "16:9" -> {
                this.qplayerView?.playerRenderHandler?.setRenderRatio(QPlayerRenderRatio.QPLAYER_RATIO_SETTING_16_9)
            }
            "fill" -> {
                this.qplayerView?.playerRenderHandler?.setRenderRatio(QPlayerRenderRatio.QPLAYER_RATIO_SETTING_STRETCH)
            }
            "cover" -> {
                this.qplayerView?.playerRenderHandler?.setRenderRatio(QPlayerRenderRatio.QPLAYER_RATIO_SETTING_FULL_SCREEN)
            }
            "contain" -> {
                this.qplayerView?.playerRenderHandler?.setRenderRatio(QPlayerRenderRatio.QPLAYER_RATIO_SETTING_AUTO)
            }
            else -> {}
        }
    }

    open fun setSeekMode(mode: String) {
        // Any mode other than "normal" or "accurate" keeps the current seek setting.
        if (mode == "normal") {
            this.qplayerView?.playerControlHandler?.setSeekMode(QPlayerSeek.QPLAYER_SEEK_SETTING_NORMAL)
        } else if (mode == "accurate") {
            this.qplayerView?.playerControlHandler?.setSeekMode(QPlayerSeek.QPLAYER_SEEK_SETTING_ACCURATE)
        }
    }

    open fun setSpeed(speed: Number) {
        // The speed is narrowed to Float, so very precise values can lose digits.
        this.qplayerView?.playerControlHandler?.setSpeed(speed.toFloat())
    }

    open fun fullscreenchange(direction: String, fullScreen: Boolean) {
        // Only emits the fullscreen event to the script listener; the view's size and layout are
        // not touched here.
        this.streamingFullScreenChangedListener(LivePlayerFullscreenchangeEventImpl(UniLivePlayerFullscreenchangeEventDetail(direction, fullScreen)))
    }

    open fun setPlayerContextListener(listener: StreamingContextListener) {
        this.mContextListener = listener
    }

    open fun setPlayerBufferingChangeListener(listener: StreamingBufferingListener) {
        this.mBufferingListener = listener
    }

}
