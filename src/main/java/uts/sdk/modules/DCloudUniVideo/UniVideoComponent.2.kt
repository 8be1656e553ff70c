package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import kotlin.jvm.internal.Ref

@Suppress("VUE_INSTANCE_PROTO_API", "CAST_NEVER_SUCCEEDS", "DEPRECATION")
open class UniVideoComponent : VueComponent {
    /**
     * Every delegate is the same $props map, so each property reads and writes the component's
     * props directly and has no backing field. Non-null getters use a hard cast and throw if the
     * prop is missing or null; nullable ones such as duration return null instead.
     */
    private val durationDelegate: Map<String, Any?> = this.`$props`
    var duration: Number?
        set(value){
            this.durationDelegate["duration"] = value
        }
        get(){
            // The cast to Number? yields null when duration is unset, so callers must handle an
            // absent duration.
            return this.durationDelegate["duration"] as Number?
        }
    private val controlsDelegate: Map<String, Any?> = this.`$props`
    var controls: Boolean
        set(value){
            this.controlsDelegate["controls"] = value
        }
        get(){
            // The cast to Boolean throws if the prop holds null or another type, so this relies on
            // the prop having a boolean default.
            return this.controlsDelegate["controls"] as Boolean
        }
    private val danmuListDelegate: Map<String, Any?> = this.`$props`
    var danmuList: UTSArray<Danmu>
        set(value){
            this.danmuListDelegate["danmuList"] = value
        }
        get(){
            return this.danmuListDelegate["danmuList"] as UTSArray<Danmu>
        }
    private val danmuBtnDelegate: Map<String, Any?> = this.`$props`
    var danmuBtn: Boolean
        set(value){
            this.danmuBtnDelegate["danmuBtn"] = value
        }
        get(){
            return this.danmuBtnDelegate["danmuBtn"] as Boolean
        }
    private val enableDanmuDelegate: Map<String, Any?> = this.`$props`
    var enableDanmu: Boolean
        set(value){
            this.enableDanmuDelegate["enableDanmu"] = value
        }
        get(){
            return this.enableDanmuDelegate["enableDanmu"] as Boolean
        }
    private val autoplayDelegate: Map<String, Any?> = this.`$props`
    var autoplay: Boolean
        set(value){
            this.autoplayDelegate["autoplay"] = value
        }
        get(){
            return this.autoplayDelegate["autoplay"] as Boolean
        }
    private val loopDelegate: Map<String, Any?> = this.`$props`
    var loop: Boolean
        set(value){
            this.loopDelegate["loop"] = value
        }
        get(){
            return this.loopDelegate["loop"] as Boolean
        }
    private val mutedDelegate: Map<String, Any?> = this.`$props`
    var muted: Boolean
        set(value){
            this.mutedDelegate["muted"] = value
        }
        get(){
            return this.mutedDelegate["muted"] as Boolean
        }
    private val objectFitDelegate: Map<String, Any?> = this.`$props`
    var objectFit: String
        set(value){
            this.objectFitDelegate["objectFit"] = value
        }
        get(){
            return this.objectFitDelegate["objectFit"] as String
        }
    private val posterDelegate: Map<String, Any?> = this.`$props`
    var poster: String?
        set(value){
            this.posterDelegate["poster"] = value
        }
        get(){
            return this.posterDelegate["poster"] as String?
        }
    private val directionDelegate: Map<String, Any?> = this.`$props`
    var direction: Any
        set(value){
            this.directionDelegate["direction"] = value
        }
        get(){
            // A null direction makes this cast throw even though the type is Any, because Any is
            // non-null.
            return this.directionDelegate["direction"] as Any
        }
    private val showProgressDelegate: Map<String, Any?> = this.`$props`
    var showProgress: Boolean
        set(value){
            this.showProgressDelegate["showProgress"] = value
        }
        get(){
            return this.showProgressDelegate["showProgress"] as Boolean
        }
    private val initialTimeDelegate: Map<String, Any?> = this.`$props`
    var initialTime: Number
        set(value){
            this.initialTimeDelegate["initialTime"] = value
        }
        get(){
            // initialTime is non-null, so it needs a default; an unset value throws rather than
            // reading as zero.
            return this.initialTimeDelegate["initialTime"] as Number
        }
    private val showFullscreenBtnDelegate: Map<String, Any?> = this.`$props`
    var showFullscreenBtn: Boolean
        set(value){
            this.showFullscreenBtnDelegate["showFullscreenBtn"] = value
        }
        get(){
            return this.showFullscreenBtnDelegate["showFullscreenBtn"] as Boolean
        }
    private val pageGestureDelegate: Map<String, Any?> = this.`$props`
    var pageGesture: Boolean
        set(value){
            this.pageGestureDelegate["pageGesture"] = value
        }
        get(){
            return this.pageGestureDelegate["pageGesture"] as Boolean
        }
    private val vslideGestureDelegate: Map<String, Any?> = this.`$props`
    var vslideGesture: Boolean
        set(value){
            this.vslideGestureDelegate["vslideGesture"] = value
        }
        get(){
            return this.vslideGestureDelegate["vslideGesture"] as Boolean
        }
    private val vslideGestureInFullscreenDelegate: Map<String, Any?> = this.`$props`
    var vslideGestureInFullscreen: Boolean
        set(value){
            this.vslideGestureInFullscreenDelegate["vslideGestureInFullscreen"] = value
        }
        get(){
            return this.vslideGestureInFullscreenDelegate["vslideGestureInFullscreen"] as Boolean
        }
    private val enableProgressGestureDelegate: Map<String, Any?> = this.`$props`
    var enableProgressGesture: Boolean
        set(value){
            this.enableProgressGestureDelegate["enableProgressGesture"] = value
        }
        get(){
            return this.enableProgressGestureDelegate["enableProgressGesture"] as Boolean
        }
    private val showPlayBtnDelegate: Map<String, Any?> = this.`$props`
    var showPlayBtn: Boolean
        set(value){
            this.showPlayBtnDelegate["showPlayBtn"] = value
        }
        get(){
            return this.showPlayBtnDelegate["showPlayBtn"] as Boolean
        }
    private val showCenterPlayBtnDelegate: Map<String, Any?> = this.`$props`
    var showCenterPlayBtn: Boolean
        set(value){
            this.showCenterPlayBtnDelegate["showCenterPlayBtn"] = value
        }
        get(){
            return this.showCenterPlayBtnDelegate["showCenterPlayBtn"] as Boolean
        }
    private val showLoadingDelegate: Map<String, Any?> = this.`$props`
    var showLoading: Boolean
        set(value){
            this.showLoadingDelegate["showLoading"] = value
        }
        get(){
            return this.showLoadingDelegate["showLoading"] as Boolean
        }
    private val showMuteBtnDelegate: Map<String, Any?> = this.`$props`
    var showMuteBtn: Boolean
        set(value){
            this.showMuteBtnDelegate["showMuteBtn"] = value
        }
        get(){
            return this.showMuteBtnDelegate["showMuteBtn"] as Boolean
        }
    private val enablePlayGestureDelegate: Map<String, Any?> = this.`$props`
    var enablePlayGesture: Boolean
        set(value){
            this.enablePlayGestureDelegate["enablePlayGesture"] = value
        }
        get(){
            return this.enablePlayGestureDelegate["enablePlayGesture"] as Boolean
        }
    private val titleDelegate: Map<String, Any?> = this.`$props`
    var title: String?
        set(value){
            this.titleDelegate["title"] = value
        }
        get(){
            return this.titleDelegate["title"] as String?
        }
    private val httpCacheDelegate: Map<String, Any?> = this.`$props`
    var httpCache: Boolean
        set(value){
            this.httpCacheDelegate["httpCache"] = value
        }
        get(){
            return this.httpCacheDelegate["httpCache"] as Boolean
        }
    private val headerDelegate: Map<String, Any?> = this.`$props`
    var header: UTSJSONObject?
        set(value){
            this.headerDelegate["header"] = value
        }
        get(){
            return this.headerDelegate["header"] as UTSJSONObject?
        }
    private val codecDelegate: Map<String, Any?> = this.`$props`
    var codec: String
        set(value){
            this.codecDelegate["codec"] = value
        }
        get(){
            return this.codecDelegate["codec"] as String
        }

    companion object {
        /**
         * The handler runs before propagation is stopped. Propagation is stopped even when fn is
         * null, so a wrapped element with no handler still swallows the event.
         */
        fun eventWrapper(event: UniPointerEvent, fn: ((event: UniPointerEvent) -> Unit)?) {
            if (fn != null) {
                fn(event)
            }
            // keep the event from reaching parent elements
            event.stopPropagation()
        }

        /**
         * The walk starts at target itself, so an element counts as its own child. A null target
         * returns false. A null parent also returns false, because the loop only compares non-null
         * elements and ends after the root.
         */
        fun isChildOfElement(target: UniElement?, parent: UniElement?): Boolean {
            var t: UniElement? = target
            while(t != null){
                // This compares with ==, so the result depends on how UniElement defines equality.
                if (t == parent) {
                    return true
                }
                t = t.getParentElement()
            }
            return false
        }

        fun formatTimeValue(kVal: Number?): String {
            return formatTime(kVal)
        }

        /**
         * The spread passes each vararg to emit as a separate argument rather than as one array.
         */
        fun emit(__ins: ComponentInternalInstance, event: String, vararg do_not_transform_spread: Any?) {
            __ins.emit(event, *do_not_transform_spread)
        }

        /**
         * The state is updated before play is requested and even when video.element is null. In
         * that case the component shows a started, possibly loading, state with nothing playing.
         */
        fun playVideo(state: VideoState, video: Ref.ObjectRef<Video>, event: UniPointerEvent) {
            // show the loading state until the media is prepared, unless it already failed
            if (!state.prepared) {
                state.loading = !state.isError
            }
            // start records that playback was requested at least once and is never cleared in this
            // method.
            state.start = true
            video.element?.play()
        }

        fun pauseVideo(video: Ref.ObjectRef<Video>, event: UniPointerEvent) {
            video.element?.pause()
        }

        /**
         * The choice comes from state.playing, not from the element. If that flag falls out of
         * step with the player, a tap calls the same action again instead of toggling. The play
         * and pause functions are passed in, so callers can substitute wrapped versions.
         */
        fun togglePlay(state: VideoState, pause: (event: UniPointerEvent) -> Unit, play: (event: UniPointerEvent) -> Unit, event: UniPointerEvent) {
            if (state.playing) {
                pause(event)
            } else {
                play(event)
            }
        }
    }
}
