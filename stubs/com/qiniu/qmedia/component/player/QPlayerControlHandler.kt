// Stand-in for the Qiniu QPlayer SDK's player (com.qiniu.qmedia), which no registry serves. It decodes
// nothing: it opens the stream's address (a local file must exist; network addresses of the schemes a
// player opens are taken as opened, with no connection made), then moves through its states and calls its
// listeners as it is told to play, pause, resume, stop, seek, mute and release. The position advances with
// the clock while it plays. Opening reports on the main Looper, as the SDK's callbacks arrive there.
package com.qiniu.qmedia.component.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.qiniu.qmedia.component.player.QIPlayerMediaNetworkListener.OpenError

class QPlayerControlHandler(private val render: QPlayerRenderHandler) {
    private val main = Handler(Looper.getMainLooper())
    private val stateListeners = ArrayList<QIPlayerStateChangeListener>()
    private val audioListeners = ArrayList<QIPlayerAudioListener>()
    private val progressListeners = ArrayList<QIPlayerProgressListener>()
    private val bufferingListeners = ArrayList<QIPlayerBufferingListener>()
    private val networkListeners = ArrayList<QIPlayerMediaNetworkListener>()
    private val decodeListeners = ArrayList<QIPlayerVideoDecodeListener>()
    private val seekListeners = ArrayList<QIPlayerSeekListener>()
    /** Counts the play, stop and release calls, so an open that a later call superseded is dropped. */
    private var generation = 0
    /** Counts the clock runs; a run that a later pause, stop or run superseded ends. */
    private var clock = 0

    var currentPlayerState = QPlayerState.NONE; private set
    var mediaModel: QMediaModel? = null; private set
    var currentPosition: Long = 0; private set
    /** Unknown (0) until a stream tells it; nothing here decodes a stream, so it stays 0. */
    var duration: Long = 0; private set
    var isMute = false; private set
    var speed = 1.0f; private set
    var startAction = QPlayerSetting.QPlayerStart.QPLAYER_START_SETTING_PLAYING; private set
    var decodeType = QPlayerSetting.QPlayerDecoder.QPLAYER_DECODER_SETTING_AUTO; private set

    fun init(context: Context) {
        if (currentPlayerState == QPlayerState.NONE) setState(QPlayerState.INIT)
    }

    fun addPlayerStateChangeListener(l: QIPlayerStateChangeListener) { stateListeners.add(l) }
    fun addPlayerAudioListener(l: QIPlayerAudioListener) { audioListeners.add(l) }
    fun addPlayerProgressChangeListener(l: QIPlayerProgressListener) { progressListeners.add(l) }
    fun addPlayerBufferingChangeListener(l: QIPlayerBufferingListener) { bufferingListeners.add(l) }
    /**
     * The format listener is dropped, so no format is ever reported. The SDK calls it once a
     * stream's format is known.
     */
    fun addPlayerFormatListener(l: QIPlayerFormatListener) {}
    fun addPlayerMediaNetworkListener(l: QIPlayerMediaNetworkListener) { networkListeners.add(l) }
    fun addPlayerVideoDecodeTypeListener(l: QIPlayerVideoDecodeListener) { decodeListeners.add(l) }
    fun addPlayerSeekListener(l: QIPlayerSeekListener) { seekListeners.add(l) }

    fun setStartAction(action: QPlayerSetting.QPlayerStart) { startAction = action }
    fun setDecodeType(type: QPlayerSetting.QPlayerDecoder) { decodeType = type }
    /**
     * The mode is ignored, so every seek lands exactly on the position asked. The SDK seeks
     * according to the mode it is given.
     */
    fun setSeekMode(mode: QPlayerSetting.QPlayerSeek) {}
    fun setSpeed(speed: Float) { this.speed = speed }

    /** Starts preparing the model from startPos (ms); the open result follows on the main Looper. */
    fun playMediaModel(model: QMediaModel, startPos: Long) {
        if (currentPlayerState == QPlayerState.RELEASE) return
        val open = ++generation
        clock++
        mediaModel = model
        currentPosition = maxOf(startPos, 0)
        duration = 0
        setState(QPlayerState.PREPARE)
        ArrayList(bufferingListeners).forEach { it.onBufferingStart() }
        val opened = SystemClock.elapsedRealtime()
        main.post { if (open == generation) open(model, opened) }
    }

    private fun open(model: QMediaModel, opened: Long) {
        val stream = model.streamElements.firstOrNull { it.isSelected } ?: model.streamElements.firstOrNull()
        ArrayList(bufferingListeners).forEach { it.onBufferingEnd() }
        val error = if (stream == null) OpenError.URL_INVALID else openError(stream.url)
        if (stream == null || error != OpenError.NONE) {
            ArrayList(networkListeners).forEach { it.onOpenFailed(stream?.userType ?: "", stream?.urlType ?: QURLType.QAUDIO_AND_VIDEO, stream?.url ?: "", error) }
            setState(QPlayerState.ERROR)
            return
        }
        val type = if (decodeType == QPlayerSetting.QPlayerDecoder.QPLAYER_DECODER_SETTING_SOFT_PRIORITY) QPlayerDecodeType.SOFTWARE else QPlayerDecodeType.HARDWARE
        ArrayList(decodeListeners).forEach { it.onVideoDecodeByType(type) }
        if (startAction == QPlayerSetting.QPlayerStart.QPLAYER_START_SETTING_PAUSE) setState(QPlayerState.PAUSED_RENDER) else startPlaying()
        ArrayList(render.listeners).forEach { it.onFirstFrameRendered(SystemClock.elapsedRealtime() - opened) }
        notifyProgress()
    }

    private fun openError(url: String): OpenError {
        val uri = runCatching { java.net.URI(url.trim()) }.getOrNull() ?: return OpenError.URL_INVALID
        return when (uri.scheme?.lowercase()) {
            null, "file" -> if (java.io.File(uri.path ?: "").isFile) OpenError.NONE else OpenError.IO_ERROR
            "http", "https", "rtmp", "rtmps", "rtsp", "srt" -> if (uri.host.isNullOrEmpty()) OpenError.URL_INVALID else OpenError.NONE
            else -> OpenError.URL_INVALID
        }
    }

    fun pauseRender() {
        if (currentPlayerState != QPlayerState.PLAYING) return
        clock++
        setState(QPlayerState.PAUSED_RENDER)
    }

    fun resumeRender() {
        if (currentPlayerState == QPlayerState.PAUSED_RENDER) startPlaying()
    }

    fun stop() {
        if (currentPlayerState in listOf(QPlayerState.NONE, QPlayerState.INIT, QPlayerState.STOPPED, QPlayerState.RELEASE)) return
        generation++
        clock++
        setState(QPlayerState.STOPPED)
    }

    /** Seeks to the position in ms; a live stream, or a player with nothing open, cannot seek. */
    fun seek(position: Long) {
        val before = currentPlayerState
        if (mediaModel?.isLive != false || before !in listOf(QPlayerState.PLAYING, QPlayerState.PAUSED_RENDER, QPlayerState.COMPLETED)) {
            ArrayList(seekListeners).forEach { it.onSeekFailed() }
            return
        }
        clock++
        setState(QPlayerState.SEEKING)
        currentPosition = if (duration > 0) position.coerceIn(0, duration) else maxOf(position, 0)
        ArrayList(seekListeners).forEach { it.onSeekSuccess() }
        notifyProgress()
        if (before == QPlayerState.PLAYING) startPlaying() else setState(QPlayerState.PAUSED_RENDER)
    }

    fun setMute(mute: Boolean) {
        isMute = mute
        ArrayList(audioListeners).forEach { it.onMuteChanged(mute) }
    }

    fun release() {
        if (currentPlayerState == QPlayerState.RELEASE) return
        generation++
        clock++
        setState(QPlayerState.RELEASE)
        listOf(stateListeners, audioListeners, progressListeners, bufferingListeners, networkListeners,
            decodeListeners, seekListeners, render.listeners).forEach { it.clear() }
    }

    private fun startPlaying() {
        setState(QPlayerState.PLAYING)
        val run = ++clock
        var last = SystemClock.uptimeMillis()
        main.postDelayed(object : Runnable {
            override fun run() {
                if (run != clock || currentPlayerState != QPlayerState.PLAYING) return
                val now = SystemClock.uptimeMillis()
                currentPosition += ((now - last) * speed).toLong()
                last = now
                // Duration is never set above 0 here, so this branch never runs. Playback never
                // reaches COMPLETED, unlike the SDK at a stream's end.
                if (duration > 0 && currentPosition >= duration) {
                    currentPosition = duration
                    notifyProgress()
                    setState(QPlayerState.COMPLETED)
                    return
                }
                notifyProgress()
                main.postDelayed(this, 1000)
            }
        }, 1000)
    }

    private fun notifyProgress() = ArrayList(progressListeners).forEach { it.onProgressChanged(duration, currentPosition) }

    private fun setState(state: QPlayerState) {
        currentPlayerState = state
        ArrayList(stateListeners).forEach { it.onStateChanged(state) }
    }
}

/** The render side of the player: its listeners; with no picture, rotation and ratio change nothing. */
class QPlayerRenderHandler {
    internal val listeners = ArrayList<QIPlayerRenderListener>()

    fun addPlayerRenderListener(l: QIPlayerRenderListener) { listeners.add(l) }
    fun setRotation(degrees: Int) {}
    fun setRenderRatio(ratio: QPlayerSetting.QPlayerRenderRatio) {}
}
