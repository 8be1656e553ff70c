/*
 * Builds a live-player Vue component that hosts a native player view and draws its own overlay on
 * top of it: poster, center play button, loading image, seek mask and a control bar with play,
 * progress slider, mute and fullscreen buttons. Setup keeps all overlay state in one reactive
 * LivePlayerState object and holds the native LivePlayerVideoContext in a local that stays null
 * until the native view's init event fires, so player calls made before then are skipped. Props
 * flow in through watchers that copy them into that state or forward them to the player. Player
 * updates flow back through listeners for state, progress, mute, fullscreen, buffering and errors,
 * and three of these are re-emitted as component events. Parents drive playback through the
 * functions that setup exposes, which the class's open function properties read back by name.
 */
package uts.sdk.modules.DCloudUniLivePlayer

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.extapi.getElementById
import io.dcloud.uniapp.framework.UniSliderChangeEvent
import io.dcloud.uniapp.framework.UniSliderChangeEventDetail
import io.dcloud.uniapp.framework.extapi.OnShowOptions
import io.dcloud.uniapp.framework.onAppHide
import io.dcloud.uniapp.framework.onAppShow
import io.dcloud.uniapp.framework.getCurrentPages
import io.dcloud.uniapp.runtime.ExitFullscreenOptions
import io.dcloud.uniapp.runtime.FullscreenError
import io.dcloud.uniapp.runtime.RequestFullscreenOptions
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniNativeViewInitEvent
import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uniapp.runtime.UniTouchEvent
import io.dcloud.uniapp.ui.component.ViewComponent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.SetupContext
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.WatchOptions
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.onBeforeUnmount
import io.dcloud.uniapp.vue.onUnmounted
import io.dcloud.uniapp.vue.reactive
import io.dcloud.uniapp.vue.resolveComponent
import io.dcloud.uniapp.vue.setRefValue
import io.dcloud.uniapp.vue.unref
import io.dcloud.uniapp.vue.watch
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._cV
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uts.Map
import io.dcloud.uts.Math
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts._uO
import io.dcloud.uts.compareTo
import io.dcloud.uts.console
import io.dcloud.uts.div
import io.dcloud.uts.inc
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import io.dcloud.uts.rem
import io.dcloud.uts.setInterval
import io.dcloud.uts.clearInterval
import io.dcloud.uts.times
import io.dcloud.uts.toString
import io.dcloud.uts.valueOf

@Suppress("invalid_type_with_open_visibility_modifier")
open class UniLivePlayerComponent : VueComponent {
    open var src: String by `$props`

    open var autoplay: Boolean by `$props`

    open var muted: Boolean by `$props`

    open var objectFit: String by `$props`

    /**
     * When true, hiding the app saves the current mute flag and mutes the player, and showing the
     * app restores the saved flag.
     */
    open var backgroundMute: Boolean by `$props`

    open var soundMode: String by `$props`

    /**
     * Only "vertical" is special: it asks for portrait fullscreen, and any other value asks for
     * landscape. The raw string is also passed to the player's fullscreenchange call.
     */
    open var orientation: String by `$props`

    /**
     * Length in seconds. When it is nonzero it overrides the duration the player reports, because
     * both the watcher and the progress listener multiply it by 1000 to get milliseconds. Zero
     * means the player's own value is used.
     */
    open var duration: Number by `$props`

    /**
     * Start position in seconds. It is converted to milliseconds once, in onviewinit, and no
     * watcher follows it, so changing it after the native view exists has no effect.
     */
    open var initialTime: Number by `$props`

    /**
     * Read only when the player reports QPLAYER_STATE_COMPLETED. If true, the component seeks back
     * to 0, which seek ignores for live streams.
     */
    open var loop: Boolean by `$props`

    open var codec: String by `$props`

    open var showPlayBtn: Boolean by `$props`

    open var showMuteBtn: Boolean by `$props`

    open var showFullscreenBtn: Boolean by `$props`

    open var showProgress: Boolean by `$props`

    /**
     * Gates two things: showing the seek mask during a horizontal drag, and committing the seek
     * when the drag ends.
     */
    open var enableProgressGesture: Boolean by `$props`

    open var poster: String by `$props`

    /**
     * Decides whether the control bar and poster can show, and whether the auto-hide countdown
     * runs at all. It also decides the poster rule used by play, replay and the context listener.
     */
    open var controls: Boolean by `$props`

    /**
     * Combined with the wanted visibility in setCenterPlayButton. It has no watcher, so a change
     * only shows at the next state event.
     */
    open var showCenterPlayBtn: Boolean by `$props`

    /**
     * Checked only at the moment the player reports a buffering change.
     */
    open var showLoading: Boolean by `$props`

    /**
     * Each exposed-function property unwraps the function that setup published under the same key,
     * and its setter writes back into that exposed map. The key strings here must match the ones
     * in the expose call at the end of setup.
     */
    open var replay: () -> Unit
        get() {
            return unref(this.`$exposed`["replay"]) as () -> Unit
        }
        set(newValue) {
            setRefValue(this.`$exposed`, "replay", newValue)
        }

    open var pause: () -> Unit
        get() {
            return unref(this.`$exposed`["pause"]) as () -> Unit
        }
        set(newValue) {
            setRefValue(this.`$exposed`, "pause", newValue)
        }

    open var play: () -> Unit
        get() {
            return unref(this.`$exposed`["play"]) as () -> Unit
        }
        set(newValue) {
            setRefValue(this.`$exposed`, "play", newValue)
        }

    open var playbackRate: (rate: Number) -> Unit
        get() {
            return unref(this.`$exposed`["playbackRate"]) as (rate: Number) -> Unit
        }
        set(newValue) {
            setRefValue(this.`$exposed`, "playbackRate", newValue)
        }

    open var stop: () -> Unit
        get() {
            return unref(this.`$exposed`["stop"]) as () -> Unit
        }
        set(newValue) {
            setRefValue(this.`$exposed`, "stop", newValue)
        }

    /**
     * Passed unchanged to the player. The internal callers pass slider values, which are in
     * seconds because progress milliseconds are divided by 1000 before they reach the slider.
     */
    open var seek: (position: Number) -> Unit
        get() {
            return unref(this.`$exposed`["seek"]) as (position: Number) -> Unit
        }
        set(newValue) {
            setRefValue(this.`$exposed`, "seek", newValue)
        }

    /**
     * The callback's success, fail and complete are invoked with an empty object. Its success
     * fires only after the fullscreen change has actually happened.
     */
    open var fullScreenButtonClick: (callback: LivePlayerOptions?) -> Unit
        get() {
            return unref(this.`$exposed`["fullScreenButtonClick"]) as (callback: LivePlayerOptions?) -> Unit
        }
        set(newValue) {
            setRefValue(this.`$exposed`, "fullScreenButtonClick", newValue)
        }

    open var qplayerDestroy: () -> Unit
        get() {
            return unref(this.`$exposed`["qplayerDestroy"]) as () -> Unit
        }
        set(newValue) {
            setRefValue(this.`$exposed`, "qplayerDestroy", newValue)
        }

    constructor(__ins: ComponentInternalInstance) : super(__ins) {}
    companion object {
        /**
         * Loading the companion registers the root element tag, so the tag is known before any
         * instance renders.
         */
        init {
            registerComponent()
        }
        @Suppress("USELESS_CAST")
        var setup: (__props: UniLivePlayerComponent, __ins: SetupContext) -> Any? = fun(__props: UniLivePlayerComponent, __ctx: SetupContext): Any? {
            val __expose = __ctx.expose
            val __ins = getCurrentInstance()!!
            val _ctx = __ins.proxy as UniLivePlayerComponent
            val _cache = __ins.renderCache
            // Spreads the arguments into the instance emit, so listeners receive the event object
            // as their first argument.
            fun emit(event: String, vararg do_not_transform_spread: Any?) {
                __ins.emit(event, *do_not_transform_spread)
            }
            // State codes that the listeners and play() compare against event.detail.code. NONE is
            // used only as the starting state.
            val QPLAYER_STATE_NONE: Number = 10000
            val QPLAYER_STATE_PLAYING: Number = 10004
            val QPLAYER_STATE_PAUSED_RENDER: Number = 10006
            val QPLAYER_STATE_COMPLETED: Number = 10007
            val QPLAYER_STATE_SEEKING: Number = 10008
            val QPLAYER_STATE_END: Number = 10011
            val props = __props
            // Every value the template reads lives in this one reactive object, so writing any
            // field re-renders the overlay. The arguments are positional and must follow
            // LivePlayerState's constructor order. Visibility fields hold the CSS strings
            // "visible" or "hidden". The QPLAYER_STATE_NONE argument is the starting state code,
            // which play() treats as not yet started.
            val live = reactive(LivePlayerState(
                playImage,
                false,
                false,
                muteOnImage,
                fullscreenImage,
                "00:00",
                0,
                1,
                "15px",
                "00:00",
                0,
                0,
                "15px",
                "0px",
                "0px",
                "90%",
                "visible",
                "visible",
                "visible",
                "visible",
                "visible",
                "visible",
                "hidden",
                "visible",
                "",
                6,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                "",
                "hidden",
                QPLAYER_STATE_NONE,
                false,
                true
            ))
            // Null until onviewinit creates it. Every wrapper below checks it, so calls made by
            // watchers or parents before the native view exists are dropped, not queued.
            var mQplayer2View: LivePlayerVideoContext? = null
            var mBufferingChangeListener: StreamingBufferingListener? = null
            var mContextListener: StreamingContextListener? = null
            // The value -1 means no auto-hide interval is running. timerSetInterval and
            // timerStopInterval both branch on this value, so it must go back to -1 whenever the
            // interval is cleared.
            var mControlsTimerID: Number = -1
            // Mute flag saved on app hide when backgroundMute is on, and restored on app show.
            var rawMute = false
            // Each prop gets a getter function so that watch has a source that reads the prop on
            // every call and tracks the parent's changes.
            val getSrc = fun(): String {
                return props.src
            }
            val getAutoplay = fun(): Boolean {
                return props.autoplay
            }
            val getMuted = fun(): Boolean {
                return props.muted
            }
            val getObjectFit = fun(): String {
                return props.objectFit
            }
            val getBackgroundMute = fun(): Boolean {
                return props.backgroundMute
            }
            val getSoundMode = fun(): String {
                return props.soundMode
            }
            val getOrientation = fun(): String {
                return props.orientation
            }
            val getDuration = fun(): Number {
                return props.duration
            }
            val getInitialTime = fun(): Number {
                return props.initialTime
            }
            val getLoop = fun(): Boolean {
                return props.loop
            }
            val getCodec = fun(): String {
                return props.codec
            }
            val getShowPlayBtn = fun(): Boolean {
                return props.showPlayBtn
            }
            val getShowMuteBtn = fun(): Boolean {
                return props.showMuteBtn
            }
            val getShowFullscreenBtn = fun(): Boolean {
                return props.showFullscreenBtn
            }
            val getShowProgress = fun(): Boolean {
                return props.showProgress
            }
            val getEnableProgressGesture = fun(): Boolean {
                return props.enableProgressGesture
            }
            val getPoster = fun(): String {
                return props.poster
            }
            val getControls = fun(): Boolean {
                return props.controls
            }
            val getShowCenterPlayBtn = fun(): Boolean {
                return props.showCenterPlayBtn
            }
            val getShowLoading = fun(): Boolean {
                return props.showLoading
            }
            // Pads values below 10 with one leading zero: 7 gives "07" and 42 gives "42". Values
            // of 100 or more pass through unchanged.
            val innerTimeFormat = fun(time: Number): String {
                var innerDate = ""
                if (time < 10) {
                    innerDate = "0" + time.toString(10)
                } else {
                    innerDate = time.toString(10)
                }
                return innerDate
            }
            // Floors milliseconds to whole seconds and formats them as mm:ss, switching to h:mm:ss
            // from one hour on, with the hours unpadded. For example, 3725000 ms is 3725 s; that
            // gives second 5 and minute 62, so hour 1 and minute 2, shown as "1:02:05". Likewise,
            // 45999 ms floors to 45 s and gives "00:45".
            val millisecondToHMSString = fun(time: Number): String {
                val secondTime = Math.floor(time.valueOf() / 1000)
                var innerDate = ""
                if (secondTime >= 60) {
                    val second = secondTime % 60
                    var min = Math.floor(secondTime / 60)
                    if (min >= 60) {
                        val hour = Math.floor(min / 60)
                        min %= 60
                        innerDate = hour.toString(10) + ':' + innerTimeFormat(min) + ':' + innerTimeFormat(second)
                    } else {
                        innerDate = innerTimeFormat(min) + ':' + innerTimeFormat(second)
                    }
                } else {
                    innerDate = "00:" + innerTimeFormat(secondTime)
                }
                return innerDate
            }
            // Keeps mIsPlaying and the bar's image in step. While playing, the button shows the
            // pause image, and playButtonClick reads mIsPlaying to choose between pause and play.
            val setPlayButtonImage = fun(playing: Boolean){
                live.mIsPlaying = playing
                if (playing) {
                    live.mPlayButtonImage = pauseImage
                } else {
                    live.mPlayButtonImage = playImage
                }
            }
            // The mapping is inverted: not muted shows muteOnImage and muted shows muteOffImage.
            // Only the image changes here; mIsMute is set by the callers.
            val setMuteButtonImage = fun(mute: Boolean){
                if (!mute) {
                    live.mMuteButtonImage = muteOnImage
                } else {
                    live.mMuteButtonImage = muteOffImage
                }
            }
            // setRatio, setCodec and setSeekMode forward to the player only once it exists.
            // objectFit is passed unchanged as the render ratio.
            val setRatio = fun(ratio: String){
                if (mQplayer2View !== null) {
                    mQplayer2View?.setRenderRatio(ratio)
                }
            }
            val setCodec = fun(codec: String){
                if (mQplayer2View !== null) {
                    mQplayer2View?.setCodec(codec)
                }
            }
            val setSeekMode = fun(mode: String){
                if (mQplayer2View !== null) {
                    mQplayer2View?.setSeekMode(mode)
                }
            }
            // Unlike the other forwarders, this one updates mIsMute even while the player is null.
            // The flag therefore reflects the requested state before init, and muteButtonClick
            // branches on it.
            val setMute = fun(mute: Boolean){
                if (mQplayer2View !== null) {
                    mQplayer2View?.setMute(mute)
                }
                live.mIsMute = mute
            }
            // The loading image shows only when buffering and showLoading are both true; any other
            // combination hides it.
            val setBuffering = fun(buffering: Boolean){
                if (buffering && getShowLoading()) {
                    live.mLoadingImageVisibility = "visible"
                } else {
                    live.mLoadingImageVisibility = "hidden"
                }
            }
            val setPostImage = fun(show: Boolean){
                if (show) {
                    live.mPostImageViewVisibility = "visible"
                } else {
                    live.mPostImageViewVisibility = "hidden"
                }
            }
            // Takes milliseconds. The label font shrinks as the text grows: 15px below one hour
            // (3600000 ms), 12px from one hour up to but not including ten hours, and 10px from
            // ten hours on. The slider value is the same position in seconds, so 90000 ms gives
            // "01:30" and slider value 90.
            val setProgress = fun(progress: Number){
                if (progress >= 3600000 && progress < 36000000) {
                    live.mProgressFontSize = "12px"
                } else if (progress >= 36000000) {
                    live.mProgressFontSize = "10px"
                } else {
                    live.mProgressFontSize = "15px"
                }
                live.mProgressTime = millisecondToHMSString(progress)
                live.mProgressSliderValue = progress / 1000
            }
            // Uses the same font thresholds for the duration label. The slider max is the duration
            // in seconds but never below 1, so a zero duration still gives the slider a range of 0
            // to 1.
            val setDuration = fun(duration: Number){
                if (duration >= 3600000 && duration < 36000000) {
                    live.mDurationFontSize = "12px"
                } else if (duration >= 36000000) {
                    live.mDurationFontSize = "10px"
                } else {
                    live.mDurationFontSize = "15px"
                }
                live.mDurationTime = millisecondToHMSString(duration)
                live.mProgressSliderMax = Math.max(duration / 1000, 1)
            }
            val setCenterPlayButton = fun(visibility: Boolean){
                if (visibility && getShowCenterPlayBtn()) {
                    live.mCenterButtonVisibility = "visible"
                } else {
                    live.mCenterButtonVisibility = "hidden"
                }
            }
            // Does nothing when no interval is running. Otherwise it clears the interval and
            // resets both the tick count and the id, which the next timerSetInterval relies on to
            // start fresh.
            val timerStopInterval = fun(){
                if (!numberEquals(mControlsTimerID, -1)) {
                    clearInterval(mControlsTimerID)
                    live.mControlsTimerCount = 0
                    mControlsTimerID = -1
                }
            }
            // Hides the control bar about ten seconds after the last interaction, and does nothing
            // when controls is false. If an interval is already running, it only rewinds the count
            // to 0 and shows the bar, so repeated taps extend the delay instead of stacking
            // intervals. A fresh start does not itself make the bar visible; the callers do that.
            val timerSetInterval = fun(){
                if (getControls()) {
                    if (!numberEquals(mControlsTimerID, -1)) {
                        live.mControlsTimerCount = 0
                        live.mControlsViewVisibility = "visible"
                    } else {
                        mControlsTimerID = setInterval(fun(){
                            // Each one-second tick adds one. On the tenth tick the bar hides and
                            // the interval stops, which also resets the count.
                            live.mControlsTimerCount++
                            if (numberEquals(live.mControlsTimerCount, 10)) {
                                live.mControlsViewVisibility = "hidden"
                                timerStopInterval()
                            }
                        }
                        , 1000)
                    }
                }
            }
            val pause = fun(){
                if (mQplayer2View !== null) {
                    mQplayer2View?.pause()
                }
            }
            // From a paused, playing or seeking state, the player resumes rendering instead of
            // restarting. From any other state, including NONE, COMPLETED and END, it shows the
            // poster only when controls is on and starts playback from scratch.
            val play = fun(){
                if (numberEquals(live.mCurrentState, QPLAYER_STATE_PAUSED_RENDER) || numberEquals(live.mCurrentState, QPLAYER_STATE_PLAYING) || numberEquals(live.mCurrentState, QPLAYER_STATE_SEEKING)) {
                    if (mQplayer2View !== null) {
                        mQplayer2View?.resumeRender()
                    }
                } else {
                    if (getControls()) {
                        setPostImage(true)
                    } else {
                        setPostImage(false)
                    }
                    if (mQplayer2View !== null) {
                        mQplayer2View?.play()
                    }
                }
            }
            // Always starts the player with play(), whatever its state, after applying the same
            // poster rule as a fresh start. The src watcher also calls it.
            val replay = fun(){
                if (getControls()) {
                    setPostImage(true)
                } else {
                    setPostImage(false)
                }
                if (mQplayer2View !== null) {
                    mQplayer2View?.play()
                }
            }
            // There is no range check; the rate reaches setSpeed as given.
            val playbackRate = fun(rate: Number){
                if (mQplayer2View !== null) {
                    mQplayer2View?.setSpeed(rate * 1.0)
                }
            }
            val stop = fun(){
                if (mQplayer2View !== null) {
                    mQplayer2View?.stop()
                }
            }
            // Ignored for live streams.
            val seek = fun(position: Number){
                if (!live.isLive) {
                    if (mQplayer2View !== null) {
                        mQplayer2View?.seek(position)
                    }
                }
            }
            // Unlike the other forwarders, this one has no null check, so both calls do nothing
            // before init. For that reason onviewinit sets the start action itself instead of
            // relying on the immediate autoplay watcher.
            val setStartAction = fun(action: Boolean){
                if (action) {
                    mQplayer2View?.setStartAction("playing")
                } else {
                    mQplayer2View?.setStartAction("pause")
                }
            }
            // The last entry of the page stack is the top page. This expects at least one page on
            // the stack.
            val getCurrentPage = fun(): UniPage {
                val pages = getCurrentPages()
                return pages[pages.length - 1]
            }
            // Toggles based on live.isFullscreen. The flag, the caller's success callback and the
            // player's fullscreenchange notice all change only inside the success handler. A
            // failed request therefore leaves the state as it was, and only fail and complete
            // fire.
            val fullScreenButtonClick = fun(callback: LivePlayerOptions?){
                if (live.isFullscreen) {
                    val page = getCurrentPage()
                    page.exitFullscreen(ExitFullscreenOptions(fun(){
                        live.isFullscreen = false
                        callback?.success?.invoke(_uO())
                        mQplayer2View?.fullscreenchange(getOrientation(), false)
                    }
                    , fun(_error: FullscreenError){
                        callback?.fail?.invoke(_uO())
                    }
                    , fun(_result){
                        callback?.complete?.invoke(_uO())
                    }
                    ))
                } else {
                    // Fullscreen is requested on the "livePlayer" wrapper, so the native view and
                    // the overlay go fullscreen together. Exiting, by contrast, goes through the
                    // current page.
                    val fullscreenElement = getElementById("livePlayer") as UniElement
                    var orientation = ""
                    // "vertical" maps to portrait; every other orientation value maps to
                    // landscape.
                    if (getOrientation() == "vertical") {
                        orientation = "portrait"
                    } else {
                        orientation = "landscape"
                    }
                    fullscreenElement.requestFullscreen(RequestFullscreenOptions("hide", orientation, fun(){
                        live.isFullscreen = true
                        callback?.success?.invoke(_uO())
                        mQplayer2View?.fullscreenchange(getOrientation(), true)
                    }
                    , fun(_error: FullscreenError){
                        callback?.fail?.invoke(_uO())
                    }
                    , fun(_result){
                        callback?.complete?.invoke(_uO())
                    }
                    ))
                }
            }
            // Runs automatically when the player reports QPLAYER_STATE_END, and parents can also
            // call it. Unmount uses playerRelease instead.
            val qplayerDestroy = fun(){
                if (mQplayer2View !== null) {
                    mQplayer2View?.destroy()
                }
            }
            val streamingFullScreenChangedListener = fun(event: UniLivePlayerFullscreenchangeEvent){
                emit("fullscreenchange", event)
            }
            // Records the code first, so play() and the context listener see the latest state,
            // then re-emits the event. PLAYING shows the pause image and hides the center button
            // and poster. Every other code shows the play image and, except for SEEKING, the
            // center button. COMPLETED with loop seeks to 0, and END destroys the player.
            val streamingStateListener = fun(event: UniLivePlayerStatechangeEvent){
                live.mCurrentState = event.detail.code
                emit("statechange", event)
                if (numberEquals(event.detail.code, QPLAYER_STATE_PLAYING)) {
                    setPlayButtonImage(true)
                    setCenterPlayButton(false)
                    setPostImage(false)
                } else {
                    setPlayButtonImage(false)
                    if (!numberEquals(event.detail.code, QPLAYER_STATE_SEEKING)) {
                        setCenterPlayButton(true)
                    }
                }
                if (numberEquals(event.detail.code, QPLAYER_STATE_COMPLETED) && getLoop()) {
                    seek(0)
                }
                if (numberEquals(event.detail.code, QPLAYER_STATE_END)) {
                    qplayerDestroy()
                }
            }
            // Chooses the duration to show. A nonzero duration prop wins, converted from seconds,
            // so 120 gives 120000 ms. Otherwise a live stream gets 0, which sets the slider max to
            // 1, and the template shows no duration text. In all other cases the player's own
            // value is used. Progress is always the player's value.
            val streamingProgressListener = fun(progress: Number, reassignedDuration: Number){
                var duration = reassignedDuration
                if (!numberEquals(getDuration(), 0)) {
                    duration = getDuration() * 1000
                } else if (live.isLive) {
                    duration = 0
                }
                setProgress(progress)
                setDuration(duration)
            }
            val streamingMuteChangedListener = fun(mute: Boolean){
                setMuteButtonImage(mute)
                // A mute set through the context reaches the component only here, so the flag that
                // the mute button branches on follows the player.
                live.mIsMute = mute
            }
            // Passes the player's error event through unchanged as the component's "error" event.
            val streamingErrorListener = fun(info: UniLivePlayerErrorEvent){
                emit("error", info)
            }
            // Runs when the native view is ready and is the only place the player is created. The
            // order matters. First the context is built around the element and initialized with
            // the source, the start position in milliseconds (initialTime 5 gives 5000), the live
            // flag and the controls flag. Then the listeners are attached. Then the settings that
            // the earlier watchers could not apply are pushed. Only then does playback start.
            val onviewinit = fun(e: UniNativeViewInitEvent){
                // The first callback shows the loading image, subject to showLoading, and the
                // second hides it.
                mBufferingChangeListener = StreamingBufferingListener(fun(){
                    setBuffering(true)
                }
                , fun(){
                    setBuffering(false)
                })
                // Five callbacks. The first applies the poster rule only when the player is not
                // paused, playing or seeking. The second does nothing. The third always applies
                // the poster rule. The last two enter or exit fullscreen, each only when that is a
                // change from the current flag, so a repeated request does not toggle back.
                mContextListener = StreamingContextListener(fun(){
                    if (numberEquals(live.mCurrentState, QPLAYER_STATE_PAUSED_RENDER) || numberEquals(live.mCurrentState, QPLAYER_STATE_PLAYING) || numberEquals(live.mCurrentState, QPLAYER_STATE_SEEKING)) {
                    } else {
                        if (getControls()) {
                            setPostImage(true)
                        } else {
                            setPostImage(false)
                        }
                    }
                }
                , fun(){}
                , fun(){
                    if (getControls()) {
                        setPostImage(true)
                    } else {
                        setPostImage(false)
                    }
                }
                , fun(callback: LivePlayerOptions?){
                    if (!live.isFullscreen) {
                        fullScreenButtonClick(callback)
                    }
                }
                , fun(callback: LivePlayerOptions?){
                    if (live.isFullscreen) {
                        fullScreenButtonClick(callback)
                    }
                })
                // Starts the auto-hide countdown as soon as the view exists, provided controls is
                // on.
                timerSetInterval()
                mQplayer2View = LivePlayerVideoContext(e.detail.element)
                mQplayer2View?.initQPlayer(getSrc(), getInitialTime() * 1000, live.isLive, getControls())
                mQplayer2View?.setStreamingStateListener(streamingStateListener)
                mQplayer2View?.setStreamingProgressListener(streamingProgressListener)
                mQplayer2View?.setStreamingMuteChangedListener(streamingMuteChangedListener)
                mQplayer2View?.setStreamingFullScreenChangedListener(streamingFullScreenChangedListener)
                mQplayer2View?.setStreamingErrorListener(streamingErrorListener)
                mQplayer2View?.setPlayerBufferingChangeListener(mBufferingChangeListener)
                mQplayer2View?.setPlayerContextListener(mContextListener)
                setRatio(getObjectFit())
                // The immediate muted and codec watchers ran before the view existed, so both are
                // applied here as objectFit is.
                setMute(getMuted())
                setCodec(getCodec())
                // The seek mode is always "accurate"; no prop changes it.
                setSeekMode("accurate")
                // The start action defaults to pause and is raised to playing only when autoplay
                // is set. After init, the autoplay watcher keeps it in step.
                mQplayer2View?.setStartAction("pause")
                if (getAutoplay()) {
                    mQplayer2View?.setStartAction("playing")
                }
                // Without controls, the poster and the bar are hidden and the bar gets shrink
                // factor 40. With controls, both show and the shrink factor is 0. This repeats the
                // controls watcher's work and also sets the poster.
                if (!getControls()) {
                    live.mPostImageViewVisibility = "hidden"
                    live.mControlsViewVisibility = "hidden"
                    live.mControlsViewShrink = 40
                } else {
                    live.mPostImageViewVisibility = "visible"
                    live.mControlsViewVisibility = "visible"
                    live.mControlsViewShrink = 0
                }
                mQplayer2View!!.configureSoundMode(getSoundMode())
                // Calls the player directly rather than through play(), so the poster keeps the
                // visibility set just above.
                mQplayer2View?.play()
            }
            // Toggles from mIsMute, which setMute and the mute listener keep current, and restarts
            // the auto-hide countdown. The image changes only through setMuteButtonImage, which
            // the mute listener and the muted watcher call.
            val muteButtonClick = fun(){
                timerSetInterval()
                if (live.mIsMute) {
                    mQplayer2View?.setMute(false)
                    live.mIsMute = false
                } else {
                    mQplayer2View?.setMute(true)
                    live.mIsMute = true
                }
            }
            // Shared by the bar button and the center button. It branches on mIsPlaying, which
            // only the state listener sets, so a click before the player reports PLAYING calls
            // play(). Stopping propagation keeps a center-button tap from also reaching
            // maskViewClick.
            val playButtonClick = fun(e: UniPointerEvent?){
                timerSetInterval()
                if (live.mIsPlaying) {
                    pause()
                } else {
                    play()
                }
                e?.stopPropagation()
            }
            // The drag target is the current slider value plus the horizontal clientX distance
            // since touchstart, so one unit of distance counts as one slider second. It is clamped
            // to the range 0 to mProgressSliderMax. For example, value 30 with a start x of 100
            // and a current x of 160 gives 90, or the max if that is lower. Moves within 5 units
            // either way only store the result.
            val maskViewTouchmove = fun(e: UniTouchEvent){
                var result = live.mProgressSliderValue + (e.touches[0].clientX - live.mSeekTouchX)
                if (result < 0) {
                    result = 0
                } else if (result > live.mProgressSliderMax) {
                    result = live.mProgressSliderMax
                }
                live.mSeekTouchResult = result
                if (e.touches[0].clientX - live.mSeekTouchX > 5 || e.touches[0].clientX - live.mSeekTouchX < -5) {
                    if (getEnableProgressGesture()) {
                        live.mSeekProgressVisibility = "visible"
                    }
                    // Both values are slider seconds, turned back into milliseconds for
                    // formatting, so 90 of 600 gives "01:30/10:00".
                    live.mSeekProgressTime = millisecondToHMSString(result * 1000) + '/' + millisecondToHMSString(live.mProgressSliderMax * 1000)
                }
                e.stopPropagation()
            }
            // Records the starting x that touchmove measures the drag from.
            val maskViewTouchstart = fun(e: UniTouchEvent){
                live.mSeekTouchX = e.touches[0].clientX
                e.stopPropagation()
            }
            // Commits only when the mask is visible, which means the drag went past 5 units with
            // gestures on. A short tap seeks nothing and leaves mSeekTouchResult unchanged. A
            // committed drag hides the mask and resets the result to 0.
            val maskViewTouchend = fun(e: UniTouchEvent){
                if (getEnableProgressGesture() && live.mSeekProgressVisibility == "visible") {
                    seek(live.mSeekTouchResult)
                    live.mSeekProgressTime = millisecondToHMSString(live.mSeekTouchResult * 1000) + '/' + millisecondToHMSString(live.mProgressSliderMax * 1000)
                    live.mSeekProgressVisibility = "hidden"
                    live.mSeekTouchResult = 0
                    console.log("enableProgressGesture : ")
                }
                e.stopPropagation()
            }
            // With controls on, tapping the video area toggles the bar: hiding it stops the
            // countdown, and showing it restarts the countdown. With controls off, a tap only
            // keeps the bar hidden.
            val maskViewClick = fun(e: UniPointerEvent){
                if (!getControls()) {
                    live.mControlsViewVisibility = "hidden"
                    live.mControlsViewShrink = 40
                    e.stopPropagation()
                } else {
                    if (live.mControlsViewVisibility == "visible") {
                        live.mControlsViewVisibility = "hidden"
                        live.mControlsViewShrink = 40
                        timerStopInterval()
                    } else {
                        live.mControlsViewVisibility = "visible"
                        live.mControlsViewShrink = 0
                        timerSetInterval()
                    }
                    e.stopPropagation()
                }
            }
            // The slider value is in seconds, like mProgressSliderValue, and goes straight to
            // seek. The countdown restarts so the bar stays up after a drag.
            val sliderChange = fun(event: UniSliderChangeEvent){
                console.log("sliderChange : " + (event.detail as UniSliderChangeEventDetail).value.toString(10))
                seek((event.detail as UniSliderChangeEventDetail).value)
                timerSetInterval()
            }
            // Acts only when backgroundMute is on. rawMute keeps the flag from before the hide, so
            // a player the user had muted stays muted after the app returns.
            onAppHide(fun(){
                if (getBackgroundMute()) {
                    rawMute = live.mIsMute
                    setMute(true)
                }
            }
            )
            onAppShow(fun(_options: OnShowOptions){
                if (getBackgroundMute()) {
                    setMute(rawMute)
                }
            }
            )
            // This watcher is immediate, so it first runs during setup while the player is still
            // null; at that point only the poster update inside replay() has any effect. Later
            // source changes set the new source on the player and restart playback.
            watch(getSrc, fun(newValue: String){
                if (mQplayer2View !== null) {
                    mQplayer2View?.setSrc(newValue)
                }
                replay()
            }
            , WatchOptions(
                immediate = true
            ))
            // Not immediate, so the initial sound mode is applied in onviewinit instead.
            watch(getSoundMode, fun(newValue: String){
                if (mQplayer2View !== null) {
                    mQplayer2View?.configureSoundMode(newValue)
                }
            }
            )
            watch(getObjectFit, fun(newValue: String){
                setRatio(newValue)
            }
            , WatchOptions(
                immediate = true
            ))
            // Sets both the image and the mute state. Its immediate run sets mIsMute and the image
            // before the player exists.
            watch(getMuted, fun(newValue: Boolean){
                setMuteButtonImage(newValue)
                setMute(newValue)
            }
            , WatchOptions(
                immediate = true
            ))
            // Converts seconds to milliseconds. With the default of 0, the label shows "00:00" and
            // the slider max is 1 until progress arrives.
            watch(getDuration, fun(newValue: Number){
                setDuration(newValue * 1000)
            }
            , WatchOptions(
                immediate = true
            ))
            watch(getAutoplay, fun(newValue: Boolean){
                setStartAction(newValue)
            }
            , WatchOptions(
                immediate = true
            ))
            watch(getCodec, fun(newValue: String){
                setCodec(newValue)
            }
            , WatchOptions(
                immediate = true
            ))
            // Hiding a button with visibility alone keeps its box in the row. A shrink factor of
            // 20 lets the row take that space back when it runs short, and 0 keeps a shown button
            // at full size. The mute and fullscreen watchers follow the same pattern.
            watch(getShowPlayBtn, fun(newValue: Boolean){
                if (newValue) {
                    live.mPlayButtonVisibility = "visible"
                    live.mPlayButtonShrink = 0
                } else {
                    live.mPlayButtonVisibility = "hidden"
                    live.mPlayButtonShrink = 20
                }
            }
            , WatchOptions(
                immediate = true
            ))
            watch(getShowMuteBtn, fun(newValue: Boolean){
                if (newValue) {
                    live.mMuteButtonVisibility = "visible"
                    live.mMuteButtonShrink = 0
                } else {
                    live.mMuteButtonVisibility = "hidden"
                    live.mMuteButtonShrink = 20
                }
            }
            , WatchOptions(
                immediate = true
            ))
            watch(getShowFullscreenBtn, fun(newValue: Boolean){
                if (newValue) {
                    live.mFullScreenButtonVisibility = "visible"
                    live.mFullScreenButtonShrink = 0
                } else {
                    live.mFullScreenButtonVisibility = "hidden"
                    live.mFullScreenButtonShrink = 20
                }
            }
            , WatchOptions(
                immediate = true
            ))
            // Hides or shows the progress label, slider and duration label together.
            watch(getShowProgress, fun(newValue: Boolean){
                if (newValue) {
                    live.mProgressVisibility = "visible"
                } else {
                    live.mProgressVisibility = "hidden"
                }
            }
            , WatchOptions(
                immediate = true
            ))
            watch(getPoster, fun(newValue: String){
                live.mPostSrc = newValue
            }
            , WatchOptions(
                immediate = true
            ))
            // Immediate. It sets the bar's visibility and shrink before init, and onviewinit sets
            // the same values again. It neither starts nor stops the auto-hide countdown.
            watch(getControls, fun(newValue: Boolean){
                if (newValue) {
                    live.mControlsViewVisibility = "visible"
                    live.mControlsViewShrink = 0
                } else {
                    live.mControlsViewVisibility = "hidden"
                    live.mControlsViewShrink = 40
                }
                console.log("controls : " + live.mControlsViewVisibility)
            }
            , WatchOptions(
                immediate = true
            ))
            onBeforeUnmount(fun(){
                console.log("befoggreUnmount")
            }
            )
            // Releases the native player and clears the countdown, so the interval callback no
            // longer writes to live after unmount.
            onUnmounted(fun(){
                console.log("unmounted")
                if (mQplayer2View !== null) {
                    mQplayer2View?.playerRelease()
                }
                timerStopInterval()
            }
            )
            // These keys are the names the class's open function properties read, so renaming a
            // key on one side breaks the other.
            __expose(_uM("replay" to replay, "pause" to pause, "play" to play, "playbackRate" to playbackRate, "stop" to stop, "seek" to seek, "fullScreenButtonClick" to fullScreenButtonClick, "qplayerDestroy" to qplayerDestroy))
            // The render function reads live fields, so any write to live re-renders. Inside the
            // "livePlayer" wrapper it stacks the native view, the poster image, the seek mask and
            // a UI layer. The UI layer holds the tap and drag area with the center and loading
            // images, followed by the control bar.
            return fun(): Any? {
                val _component_slider = resolveComponent("slider")
                return _cE("uni-live-player-element", _uM("class" to "uni-live-player"), _uA(
                    _cE("view", _uM("class" to "nativeViewForBase"), _uA(
                        _cE("view", _uM("class" to "nativeViewForBase", "id" to "livePlayer"), _uA(
                            _cE("native-view", _uM("class" to "nativeView", "onInit" to onviewinit), null, 32),
                            _cE("image", _uM("class" to "postImageView", "mode" to "aspectFit", "style" to _nS(_uM("visibility" to live.mPostImageViewVisibility)), "src" to live.mPostSrc), null, 12, _uA(
                                "src"
                            )),
                            _cE("view", _uM("class" to "seekProgressMask", "style" to _nS(_uM("visibility" to live.mSeekProgressVisibility))), _uA(
                                _cE("text", _uM("class" to "seekProgressMaskText"), _tD(live.mSeekProgressTime), 1)
                            ), 4),
                            _cE("view", _uM("class" to "nativeViewForUI"), _uA(
                                _cE("view", _uM("class" to "maskView", "onClick" to maskViewClick, "style" to _nS(_uM("flex-shrink" to live.mMaskViewShrink)), "onTouchmove" to maskViewTouchmove, "onTouchstart" to maskViewTouchstart, "onTouchend" to maskViewTouchend), _uA(
                                    _cE("image", _uM("class" to "centerButton", "src" to unref(playerPlayImage), "style" to _nS(_uM("visibility" to live.mCenterButtonVisibility)), "onClick" to playButtonClick), null, 12, _uA(
                                        "src"
                                    )),
                                    _cE("image", _uM("class" to "loadingImage", "src" to unref(loadingGifImage), "style" to _nS(_uM("visibility" to live.mLoadingImageVisibility))), null, 12, _uA(
                                        "src"
                                    ))
                                ), 36),
                                _cE("view", _uM("class" to "controlsView", "style" to _nS(_uM("visibility" to live.mControlsViewVisibility, "flex-shrink" to live.mControlsViewShrink))), _uA(
                                    _cE("image", _uM("class" to "playButton", "mode" to "aspectFit", "src" to live.mPlayButtonImage, "onClick" to playButtonClick, "style" to _nS(_uM("visibility" to live.mPlayButtonVisibility, "flex-shrink" to live.mPlayButtonShrink))), null, 12, _uA(
                                        "src"
                                    )),
                                    _cE("view", _uM("class" to "controlsViewProgress"), _uA(
                                        _cE("text", _uM("class" to "progressLabel", "style" to _nS(_uM("font-size" to live.mProgressFontSize, "visibility" to live.mProgressVisibility))), _tD(live.mProgressTime), 5),
                                        _cV(_component_slider, _uM("class" to "progressSlider", "block-size" to 14, "style" to _nS(_uM("width" to live.mProgressSliderWidth, "visibility" to live.mProgressVisibility)), "onChange" to sliderChange, "value" to live.mProgressSliderValue, "min" to 0, "max" to live.mProgressSliderMax, "show-value" to false), null, 8, _uA(
                                            "style",
                                            "value",
                                            "max"
                                        )),
                                        _cE("text", _uM("class" to "durationLabel", "style" to _nS(_uM("font-size" to live.mDurationFontSize, "visibility" to live.mProgressVisibility))), _tD(if (live.isLive) {
                                            ""
                                        } else {
                                            // Live streams show no duration text, whatever
                                            // mDurationTime holds.
                                            live.mDurationTime
                                        }), 5)
                                    )),
                                    _cE("image", _uM("class" to "muteButton", "style" to _nS(_uM("visibility" to live.mMuteButtonVisibility, "flex-shrink" to live.mMuteButtonShrink)), "src" to live.mMuteButtonImage, "onClick" to muteButtonClick), null, 12, _uA(
                                        "src"
                                    )),
                                    _cE("image", _uM("class" to "fullScreenButton", "style" to _nS(_uM("visibility" to live.mFullScreenButtonVisibility, "flex-shrink" to live.mFullScreenButtonShrink)), "src" to live.mFullScreenButtonImage, "onClick" to fun(){
                                        // The bar button passes no callback, so only the state
                                        // change and the player notice happen.
                                        fullScreenButtonClick(null)
                                    }
                                    ), null, 12, _uA(
                                        "src",
                                        "onClick"
                                    ))
                                ), 4)
                            ))
                        ))
                    ))
                ))
            }
        }
        var name: String = "live-player"
        /**
         * The three events re-emitted by the fullscreen, state and error listeners.
         */
        var emits: Map<String, Any?> = _uM("statechange" to null, "fullscreenchange" to null, "error" to null)
        /**
         * Type and default for each prop. These defaults are what the getters return when the
         * parent omits a prop, and what the immediate watchers first apply.
         */
        var props = _nP(
            _uM("src" to _uM("type" to "String", "default" to ""), "autoplay" to _uM("type" to "Boolean", "default" to false), "muted" to _uM("type" to "Boolean", "default" to false), "objectFit" to _uM("type" to "String", "default" to "contain"), "backgroundMute" to _uM("type" to "Boolean", "default" to false), "soundMode" to _uM("type" to "String", "default" to "speaker"), "orientation" to _uM("type" to "String", "default" to "vertical"), "duration" to _uM("type" to "Number", "default" to 0), "initialTime" to _uM("type" to "Number", "default" to 0), "loop" to _uM("type" to "Boolean", "default" to false), "codec" to _uM("type" to "String", "default" to "auto"), "showPlayBtn" to _uM("type" to "Boolean", "default" to true), "showMuteBtn" to _uM("type" to "Boolean", "default" to true), "showFullscreenBtn" to _uM("type" to "Boolean", "default" to true), "showProgress" to _uM("type" to "Boolean", "default" to false), "enableProgressGesture" to _uM("type" to "Boolean", "default" to true), "poster" to _uM("type" to "String", "default" to ""), "controls" to _uM("type" to "Boolean", "default" to true), "showCenterPlayBtn" to _uM("type" to "Boolean", "default" to true), "showLoading" to _uM("type" to "Boolean", "default" to true))
        )
        var propsNeedCastKeys: UTSArray<String> = _uA(
            "src",
            "autoplay",
            "muted",
            "objectFit",
            "backgroundMute",
            "soundMode",
            "orientation",
            "duration",
            "initialTime",
            "loop",
            "codec",
            "showPlayBtn",
            "showMuteBtn",
            "showFullscreenBtn",
            "showProgress",
            "enableProgressGesture",
            "poster",
            "controls",
            "showCenterPlayBtn",
            "showLoading"
        )
        var components: Map<String, CreateVueComponent> = _uM()
        fun registerComponent() {
            // Maps the root tag to the generic view component, with UniLivePlayerElement as its
            // element class.
            UniSDKEngine.registerUniComponent("uni-live-player-element", ViewComponent::class.java, UniLivePlayerElement::class.java as Class<UniElement>)
        }
        /**
         * Built once, on first use, from styles0.
         */
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy { 
            _nCS(_uA(
                styles0
            ))
        }
        var inheritAttrs: Boolean = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        /**
         * A getter, so each read builds a new map; styles reads it only once through lazy. The
         * root defaults to 300 by 225. The poster and the seek mask cover the whole area. The
         * control bar is absolutely positioned at the bottom with height 50, and its progress
         * group has shrink 6 while the labels and buttons have 0.
         */
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM("uni-live-player" to _pS(_uM("width" to 300, "height" to 225)), "nativeViewForBase" to _pS(_uM("top" to 0, "left" to 0, "height" to "100%", "width" to "100%")), "nativeView" to _pS(_uM("top" to 0, "left" to 0, "height" to "100%", "width" to "100%", "flexDirection" to "column", "backgroundColor" to "rgba(0,0,0,0)")), "postImageView" to _pS(_uM("top" to 0, "left" to 0, "height" to "100%", "width" to "100%", "position" to "absolute", "backgroundColor" to "#000000")), "nativeViewForUI" to _pS(_uM("position" to "absolute", "top" to 0, "left" to 0, "height" to "100%", "width" to "100%", "flexDirection" to "column", "backgroundColor" to "rgba(0,0,0,0)")), "titleView" to _pS(_uM("flexDirection" to "row", "backgroundColor" to "rgba(0,0,0,0.3)", "bottom" to 0, "left" to 0, "height" to 35, "width" to "100%")), "maskView" to _pS(_uM("display" to "flex", "alignItems" to "center", "justifyContent" to "center", "backgroundColor" to "rgba(0,0,0,0)", "bottom" to 0, "left" to 0, "height" to "100%", "width" to "100%")), "centerButton" to _pS(_uM("position" to "absolute", "height" to 35, "width" to 35, "zIndex" to 100)), "loadingImage" to _pS(_uM("backgroundColor" to "rgba(0,0,0,0)", "height" to 35, "width" to 35)), "controlsView" to _pS(_uM("flexDirection" to "row", "alignItems" to "center", "backgroundColor" to "rgba(0,0,0,0.3)", "position" to "absolute", "bottom" to 0, "left" to 0, "height" to 50, "width" to "100%")), "controlsViewProgress" to _pS(_uM("display" to "flex", "alignItems" to "center", "flexDirection" to "row", "backgroundColor" to "rgba(0,0,0,0)", "height" to 50, "width" to "100%", "flexShrink" to 6)), "playButton" to _pS(_uM("backgroundColor" to "rgba(0,0,0,0)", "marginLeft" to 10, "width" to 28, "height" to 28)), "progressSlider" to _pS(_uM("height" to 30, "flexShrink" to 6)), "progressLabel" to _pS(_uM("width" to 50, "lineHeight" to "30px", "flexShrink" to 0, "color" to "#FFFFFF", "textAlign" to "center")), "durationLabel" to _pS(_uM("color" to "#FFFFFF", "lineHeight" to "30px", "width" to 50, "flexShrink" to 0, "textAlign" to "center")), "muteButton" to _pS(_uM("backgroundColor" to "rgba(0,0,0,0)", "width" to 34, "height" to 34, "marginRight" to 10, "flexShrink" to 0, "marginTop" to 3)), "fullScreenButton" to _pS(_uM("backgroundColor" to "rgba(0,0,0,0)", "width" to 30, "height" to 30, "marginRight" to 10, "flexShrink" to 0)), "backButton" to _pS(_uM("marginLeft" to 8, "top" to 9, "width" to 15, "height" to 30)), "titleText" to _pS(_uM("color" to "#FFFFFF", "marginLeft" to 10, "top" to 14, "width" to "90%", "height" to 21)), "nativeViewRoot" to _pS(_uM("width" to 100, "height" to 100)), "seekProgressMask" to _pS(_uM("top" to 0, "left" to 0, "width" to "100%", "height" to "100%", "alignItems" to "center", "justifyContent" to "center", "backgroundColor" to "rgba(0,0,0,0)", "position" to "absolute")), "seekProgressMaskText" to _pS(_uM("width" to 130, "height" to 30, "color" to "#FFFFFF", "fontSize" to 20)))
            }
    }
}
