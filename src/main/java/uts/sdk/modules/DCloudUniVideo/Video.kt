/*
 * Puts a native video player inside a page element and keeps it in step with the element's
 * properties. The constructor creates a VideoImpl from the element's activity, binds it as the
 * element's Android view, registers itself with the enclosing UniVideoElement and applies the
 * initial source. Each property setter stores the value in its backing field, returns early if the
 * value is unchanged, and otherwise pushes it to videoImpl. Player callbacks and some commands are
 * sent out as global events whose names end with params.eventSeed in base 10, so each instance has
 * its own event channel. After destroy, the ?. methods do nothing, while setters and the !!
 * methods need videoImpl to be set.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.extapi.`$emit`
import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uO
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

/**
 * params supplies the initial source (options.src), the event suffix (eventSeed) and optional
 * muted, objectFit, autoplay and loop values, which are applied once the player reports ready.
 */
open class Video(element: UniNativeViewElement, private val params: BuilderVideoParams) {
    /**
     * Set in init and cleared only by destroy.
     */
    open var videoImpl: VideoImpl? = null

    /**
     * This is the native element's grandparent. The cast needs it to be null or a UniVideoElement.
     */
    private var rootElement: UniVideoElement? = null

    private var _src: String = ""

    private var _poster: String? = null

    /**
     * These internal fields are also the fallbacks that onPlayerReady uses when params leaves a
     * value null.
     */
    internal var _objectFit: String = "contain"

    internal var _autoplay: Boolean = false

    internal var _loop: Boolean = false

    internal var _muted: Boolean = false

    private var _playbackRate: Number = 1.0

    private var _httpCache: Boolean = false

    private var _header: UTSJSONObject? = null

    private var _duration: Number = 0

    private var _codec: String = "hardware"

    open var src: String
        get() = _src
        set(value) {
            if (_src == value) return
            _src = value
            if (value.startsWith("https://") || value.startsWith("http://") || value.startsWith("rtmp://") || value.startsWith("rtsp://")) {
                videoImpl!!.src = value
            } else {
                videoImpl!!.src = UTSAndroid.convert2AbsFullPath(value)
            }
        }
    open var poster: String?
        get() = _poster
        set(value) {
            // The poster is only cached here and is never forwarded to videoImpl.
            if (_poster == value) return
            _poster = value
        }
    open var objectFit: String
        get() = _objectFit
        set(value) {
            if (_objectFit == value) return
            _objectFit = value
            videoImpl!!.objectFit = value
        }
    open var autoplay: Boolean
        get() = _autoplay
        set(value) {
            if (_autoplay == value) return
            _autoplay = value
            videoImpl!!.autoplay = value
        }
    open var loop: Boolean
        get() = _loop
        set(value) {
            if (_loop == value) return
            _loop = value
            videoImpl!!.loop = value
        }
    open var muted: Boolean
        get() = _muted
        set(value) {
            if (_muted == value) return
            _muted = value
            videoImpl!!.muted = value
        }
    open var playbackRate: Number
        get() = _playbackRate
        set(value) {
            // This uses numberEquals instead of == because boxed numbers of different types, such
            // as Int 1 and Double 1.0, are not equal under Kotlin ==.
            if (numberEquals(_playbackRate, value)) return
            _playbackRate = value
            videoImpl!!.playbackRate = value.toFloat()
        }
    open var httpCache: Boolean
        get() = _httpCache
        set(value) {
            if (_httpCache == value) return
            _httpCache = value
            videoImpl!!.httpCache = value
        }
    open var header: UTSJSONObject?
        get() = _header
        set(value) {
            // Assigning null stores null but leaves the header previously given to the player in
            // place.
            if (_header == value) return
            _header = value
            if (value != null) {
                val headerMap = Map<String,String>()
                // Each key is copied with its value read as a string, defaulting to "" when it
                // can't be read that way.
                value.forEach { 
                    headerMap[it] = value.getString(it,"")
                }
                videoImpl!!.header = headerMap
            }
        }
    open var duration: Number
        get() = _duration
        set(value) {
            if (numberEquals(_duration, value)) return
            _duration = value
            videoImpl!!.duration = value.toFloat()
        }
    open var codec: String
        get() = _codec
        set(value) {
            if (_codec == value) return
            _codec = value
            videoImpl!!.codec = value
        }

    /**
     * Order matters here: videoImpl must exist before src is assigned, because the src setter
     * dereferences it with !!.
     */
    init {
        val androidActivity = element.androidActivity!!
        videoImpl = VideoImpl(androidActivity)
        element.bindAndroidView(videoImpl!!)
        rootElement = element.parentElement?.parentElement as UniVideoElement?
        rootElement?.setNativeVideo(this)
        // This goes through the setter so that local paths are converted. A value equal to the
        // current _src is skipped.
        src = params.options.src
        // Every callback becomes an event named prefix plus eventSeed. For example, with eventSeed
        // 7, onPlay emits "__UNIVIDEO_ON_PLAY_7" with a null payload.
        this.videoImpl?.eventCallback = object : EventCallback {
            override fun onPlay() {
                `$emit`("__UNIVIDEO_ON_PLAY_" + params.eventSeed.toString(10), null)
            }

            override fun onPause() {
                `$emit`("__UNIVIDEO_ON_PAUSE_" + params.eventSeed.toString(10), null)
            }

            override fun onEnded() {
                `$emit`("__UNIVIDEO_ON_ENDED_" + params.eventSeed.toString(10), null)
            }

            override fun onStop() {
                `$emit`("__UNIVIDEO_ON_STOP_" + params.eventSeed.toString(10), null)
            }

            override fun onError(errMsg: String?) {
                `$emit`("__UNIVIDEO_ON_ERROR_" + params.eventSeed.toString(10), errMsg)
            }

            override fun onPrepared(duration: Number) {
                `$emit`("__UNIVIDEO_ON_PREPARED_" + params.eventSeed.toString(10), duration)
            }

            override fun onTimeUpdate(currentTime: Number) {
                `$emit`("__UNIVIDEO_ON_TIME_UPDATE_" + params.eventSeed.toString(10), currentTime)
            }

            override fun onWaiting() {
                `$emit`("__UNIVIDEO_ON_WAITING_" + params.eventSeed.toString(10), null)
            }

            override fun onProgress(buffered: Number) {
                `$emit`("__UNIVIDEO_ON_PROGRESS_" + params.eventSeed.toString(10), buffered)
            }

            override fun onPlayerReady() {
                // 依次同步 uni-video 节点上的属性
                muted = params.muted ?: _muted
                objectFit = params.objectFit ?: _objectFit
                autoplay = params.autoplay ?: _autoplay
                loop = params.loop ?: _loop
            }
        }
    }

    open fun play() {
        this.videoImpl?.play()
    }

    open fun pause() {
        this.videoImpl?.pause()
    }

    open fun seek(position: Number) {
        this.videoImpl?.seek(position.toFloat())
    }

    open fun stop() {
        this.videoImpl?.stop()
    }

    /**
     * Danmu never reaches videoImpl. Its text, color and time are emitted as a JSON event for the
     * listener on this instance's channel.
     */
    open fun sendDanmu(danmu: Danmu) {
        `$emit`("__UNIVIDEO_SEND_DANMU_" + params.eventSeed.toString(10), UTSJSONObject(_uO(
            "text" to danmu.text,
            "color" to danmu.color,
            "time" to danmu.time
        )))
    }

    /**
     * Unlike the playbackRate property, this writes straight to the player and leaves
     * _playbackRate unchanged.
     */
    open fun playbackRateInternal(rate: Number) {
        this.videoImpl!!.playbackRate = rate.toFloat()
    }

    open fun requestFullscreen(direction: RequestFullScreenOptions?) {
        /**
         * 0 -> 竖屏，90 -> 右旋横屏，-90 -> 左旋横屏
         */
        var orientation = "auto"
        val number = direction?.direction
        // 0 maps to portrait, 90 to landscape-secondary and -90 to landscape-primary. Any other
        // value, or null, falls through to the video-size check.
        if (numberEquals(number, 0)) {
            orientation = "portrait"
        } else if (numberEquals(number, 90)) {
            orientation = "landscape-secondary"
        } else if (numberEquals(number, -90)) {
            orientation = "landscape-primary"
        } else {
            // 根据视频的宽高决定横竖屏
            var rectWidth = this.videoImpl!!.videoWidth
            var rectHeight = this.videoImpl!!.videoHeight
            // For example, a 1920×1080 video gives landscape, and a square or taller one gives
            // portrait.
            if (rectWidth <= rectHeight) {
                orientation = "portrait"
            } else {
                orientation = "landscape"
            }
        }
        // Fullscreen is not entered here. This emits a request that asks for navigation UI to be
        // hidden, along with the chosen orientation.
        `$emit`("__UNIVIDEO_REQUEST_FULLSCREEN_" + params.eventSeed.toString(10), _uO(
            "navigationUI" to "hide",
            "orientation" to orientation
        ))
    }

    open fun exitFullscreen() {
        `$emit`("__UNIVIDEO_EXIT_FULLSCREEN_" + params.eventSeed.toString(10), null)
    }

    open fun updateLayout(width: Number, height: Number) {
        // Sizes are truncated to Int, so 320.7 becomes 320.
        this.videoImpl?.updateLayout(width.toInt(), height.toInt())
    }

    open fun displayTheFirstFrame() {
    }

    open fun changeVolume(volume: Number) {
        // The volume is passed to the player as a Float, with no range check here.
        this.videoImpl!!.volume = volume.toFloat()
    }

    open fun destroy() {
        // The native player is released first, then references are dropped and the element lets go
        // of this video, so later calls through ?. become no-ops.
        this.videoImpl?.destroy()
        this.videoImpl = null
        this.rootElement?.setNativeVideo(null)
        this.rootElement = null
        UTSAndroid.destroyInstance(this)
    }
}
