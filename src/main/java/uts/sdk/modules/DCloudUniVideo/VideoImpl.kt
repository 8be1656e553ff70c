/*
 * Plays a media source inside a FrameLayout. Setting src releases any old MediaPlayer, then builds
 * a new one, wires its listeners and prepares it asynchronously, while the SurfaceHolder callbacks
 * attach and detach the display. Once the player is prepared, loop, volume and surface size are
 * applied, onPrepared and onPlayerReady fire, and playback starts if autoplay or an earlier play()
 * asked for it. While playing, a Runnable on the main Handler reports the time every 250 ms. After
 * stop() the player is left unprepared with stopped set, so the next play() prepares it again.
 */
package uts.sdk.modules.DCloudUniVideo

import android.content.Context
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout

/**
 * The player view of a `<video>`: Android's own MediaPlayer, drawing into a SurfaceView that this
 * view places by objectFit. It reports to eventCallback on the main Looper; times are in seconds.
 */
open class VideoImpl(context: Context) : FrameLayout(context), SurfaceHolder.Callback {
    private val surfaceView = SurfaceView(context)
    private val main = Handler(Looper.getMainLooper())
    private var player: MediaPlayer? = null
    /**
     * True only from onPrepared until stop() or release(); seek, rate, time reports and the video
     * size all wait on it.
     */
    private var prepared = false
    /** play() came before the media was ready: it starts once prepared. */
    private var playPending = false
    /**
     * 0 until updateLayout or onSizeChanged runs; placeSurface fills the view while either is 0.
     */
    private var layoutWidth = 0
    private var layoutHeight = 0
    /**
     * Reschedules itself every 250 ms only while prepared and playing; pause, stop, fail, ended
     * and release remove it. With duration 10, playback pauses once currentPosition reaches 10000
     * ms, which may be up to one tick past that point.
     */
    private val tick = object : Runnable {
        override fun run() {
            val p = player ?: return
            if (!prepared || !p.isPlaying) return
            reportTime()
            // A duration shorter than the media's ends playback there.
            if (duration > 0 && p.currentPosition >= duration * 1000) {
                p.pause()
                ended()
                return
            }
            main.postDelayed(this, 250)
        }
    }

    open var eventCallback: EventCallback? = null
    open var src: String = ""
        set(value) {
            // Any assignment, even of the same value, reopens the source; an empty string only
            // releases the player.
            field = value
            open()
        }
    open var objectFit: String = "contain"
        set(value) {
            field = value
            placeSurface()
        }
    open var autoplay: Boolean = false
    open var loop: Boolean = false
        set(value) {
            field = value
            // Applied now to a live player and again in onPrepared; with loop on, completion does
            // not report ended.
            player?.isLooping = value
        }
    open var muted: Boolean = false
        set(value) {
            field = value
            applyVolume()
        }
    /** 0..1 */
    open var volume: Float = 1f
        set(value) {
            // Out-of-range values are clamped, e.g. 1.5 becomes 1; muted keeps this value and only
            // plays at 0.
            field = value.coerceIn(0f, 1f)
            applyVolume()
        }
    open var httpCache: Boolean = false
    open var playbackRate: Float = 1f
        set(value) {
            field = value
            applyRate()
        }
    open var header: io.dcloud.uts.Map<String, String> = io.dcloud.uts.Map()
    /** The duration to play, in seconds; 0 plays the whole media. */
    open var duration: Float = 0f
    open var codec: String = "hardware"
    /**
     * Reads 0 until prepared, which makes placeSurface fall back to filling the view.
     */
    open val videoWidth: Int
        get() = if (prepared) player?.videoWidth ?: 0 else 0
    open val videoHeight: Int
        get() = if (prepared) player?.videoHeight ?: 0 else 0

    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        surfaceView.holder.addCallback(this)
    }

    private fun open() {
        release()
        if (src.isEmpty()) {
            return
        }
        val p = MediaPlayer()
        player = p
        p.setOnPreparedListener {
            // Ignores a prepare that finishes for a player a later src has already replaced.
            if (player !== p) return@setOnPreparedListener
            prepared = true
            p.isLooping = loop
            applyVolume()
            placeSurface()
            // MediaPlayer gives milliseconds; 12345 is reported as 12.345 seconds.
            eventCallback?.onPrepared(p.duration / 1000.0)
            eventCallback?.onPlayerReady()
            if (autoplay || playPending) {
                play()
            }
        }
        p.setOnCompletionListener {
            if (player === p && !loop) {
                ended()
            }
        }
        p.setOnErrorListener { _, what, extra ->
            if (player === p) {
                fail("MediaPlayer error $what ($extra)")
            }
            // Returning true marks the error handled, so MediaPlayer does not go on to call the
            // completion listener.
            true
        }
        p.setOnInfoListener { _, what, _ ->
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                eventCallback?.onWaiting()
            }
            false
        }
        p.setOnBufferingUpdateListener { _, percent -> eventCallback?.onProgress(percent) }
        p.setOnSeekCompleteListener { if (player === p) reportTime() }
        try {
            if (header.isEmpty()) {
                p.setDataSource(src)
            } else {
                p.setDataSource(src, HashMap(header))
            }
            // The surface may not exist yet; surfaceCreated attaches it when it does.
            if (surfaceView.holder.surface?.isValid == true) {
                p.setDisplay(surfaceView.holder)
            }
            p.prepareAsync()
        } catch (e: Exception) {
            // The callback is set after src, so the failure is told on the Looper.
            main.post { if (player === p) fail(e.message ?: e.toString()) }
        }
    }

    private fun fail(message: String) {
        main.removeCallbacks(tick)
        playPending = false
        eventCallback?.onError(message)
    }

    private fun ended() {
        main.removeCallbacks(tick)
        reportTime()
        eventCallback?.onEnded()
    }

    /**
     * Converts milliseconds to seconds, e.g. 2500 becomes 2.5, and reports nothing before prepare.
     */
    private fun reportTime() {
        val p = player ?: return
        if (prepared) {
            eventCallback?.onTimeUpdate(p.currentPosition / 1000.0)
        }
    }

    private fun applyVolume() {
        val v = if (muted) 0f else volume
        player?.setVolume(v, v)
    }

    private fun applyRate() {
        val p = player ?: return
        if (!prepared) {
            return
        }
        // Setting a speed on a paused player starts it, so the rate waits for play().
        if (p.isPlaying) {
            try {
                p.playbackParams = PlaybackParams().setSpeed(playbackRate)
            } catch (e: Exception) {
                fail(e.message ?: e.toString())
            }
        }
    }

    open fun play() {
        val p = player ?: return
        if (!prepared) {
            playPending = true
            // After stop() the media is prepared again.
            if (stopped) {
                stopped = false
                p.prepareAsync()
            }
            return
        }
        playPending = false
        if (p.isPlaying) {
            return
        }
        p.start()
        // The rate is set only after start(), because applyRate skips a paused player.
        applyRate()
        eventCallback?.onPlay()
        main.removeCallbacks(tick)
        main.postDelayed(tick, 250)
    }

    open fun pause() {
        val p = player ?: return
        playPending = false
        if (!prepared || !p.isPlaying) {
            return
        }
        p.pause()
        main.removeCallbacks(tick)
        reportTime()
        eventCallback?.onPause()
    }

    private var stopped = false

    /** position in seconds */
    open fun seek(position: Float) {
        val p = player ?: return
        if (!prepared) {
            return
        }
        // Seconds become whole milliseconds, e.g. 1.2345 seeks to 1234.
        p.seekTo((position * 1000).toInt())
    }

    open fun stop() {
        val p = player ?: return
        playPending = false
        if (!prepared) {
            return
        }
        main.removeCallbacks(tick)
        // A stopped MediaPlayer needs prepareAsync before it can start again, hence prepared false
        // and stopped true for play().
        p.stop()
        prepared = false
        stopped = true
        eventCallback?.onStop()
    }

    /** The size this view is laid out at, in pixels. */
    open fun updateLayout(width: Int, height: Int) {
        layoutWidth = width
        layoutHeight = height
        placeSurface()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateLayout(w, h)
    }

    /** fill stretches the picture over the view; contain fits it inside, cover fills the view and crops. */
    private fun placeSurface() {
        val vw = videoWidth
        val vh = videoHeight
        // Fill, or any size still unknown, stretches the surface over the whole view.
        if (layoutWidth <= 0 || layoutHeight <= 0 || vw <= 0 || vh <= 0 || objectFit == "fill") {
            surfaceView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)
            return
        }
        val scaleX = layoutWidth.toFloat() / vw
        val scaleY = layoutHeight.toFloat() / vh
        // Example: a 1920x1080 video in a 1080x1920 view gives scales 0.5625 and about 1.778.
        // Contain, or any value other than cover, uses 0.5625 for 1080x607. Cover uses 1.778 for
        // about 3413x1920, centred.
        val scale = if (objectFit == "cover") maxOf(scaleX, scaleY) else minOf(scaleX, scaleY)
        surfaceView.layoutParams = LayoutParams((vw * scale).toInt(), (vh * scale).toInt(), Gravity.CENTER)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        player?.setDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    /**
     * The player loses its display with the surface and gets it back in surfaceCreated.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        player?.setDisplay(null)
    }

    /**
     * Resets all three flags and drops the player, so later calls return early until src opens a
     * new one.
     */
    private fun release() {
        main.removeCallbacks(tick)
        prepared = false
        stopped = false
        playPending = false
        player?.release()
        player = null
    }

    open fun destroy() {
        release()
        eventCallback = null
    }
}
