package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.framework.getCurrentPages
import io.dcloud.uniapp.runtime.DOMRect
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniEvent
import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.Ref
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.WatchOptions
import io.dcloud.uniapp.vue.nextTick
import io.dcloud.uniapp.vue.onBeforeUnmount
import io.dcloud.uniapp.vue.onMounted
import io.dcloud.uniapp.vue.reactive
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.watch
import io.dcloud.uniapp.vue.watchEffect
import io.dcloud.uts._uA
import io.dcloud.uts.compareTo
import io.dcloud.uts.isNaN
import io.dcloud.uts.minus
import io.dcloud.uts.setTimeout
import io.dcloud.uts.times
import kotlin.jvm.internal.Ref.ObjectRef
import uts.sdk.modules.DCloudUniGetSystemInfo.GetWindowInfoResult

// Setup helpers that wire up the video player state, its watchers and its fullscreen handling.
open class UniVideoComponent : VueComponent {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, renderer = __renderer, ref = null)
    companion object {
        
        private fun setupLambda118GenUseVideoFn(props: UniVideoComponent, video: ObjectRef<Video?>): UseVideoReturn {
            val muted = ref(false)
            val state = reactive<VideoState>(VideoState(false, props.src, false, 0, 0, 0, 0, 0, false, true, false, false)) as VideoState
            // play and pause set state.playing themselves rather than waiting for a player event.
            val play = fun(_: UniPointerEvent){
                video.element?.play()
                state.playing = true
            }
            val pause = fun(_: UniPointerEvent){
                video.element?.pause()
                state.playing = false
            }
            val toggle = fun(event: UniPointerEvent){
                // Anything other than exactly true, including a freshly reset state, is treated as
                // paused and starts playback.
                if (state.playing !== true) {
                    play(event)
                } else {
                    pause(event)
                }
            }
            val seek = fun(position: Number){
                // NaN positions are dropped so the player never receives an invalid seek target.
                if (!isNaN(position)) {
                    video.element?.seek(position)
                }
            }
            val stop = fun(_: UniPointerEvent){
                video.element?.stop()
            }
            val playbackRate = fun(rate: Number){
                video.element?.playbackRate = rate
            }
            val mute = fun(isMuted: Boolean){
                muted.value = isMuted
                video.element?.muted = isMuted
            }
            val httpCacheStopHandle = ObjectRef<(() -> Unit)?>()
            val headerStopHandle = ObjectRef<(() -> Unit)?>()
            val codecStopHandle = ObjectRef<(() -> Unit)?>()
            val srcStopHandle = ObjectRef<(() -> Unit)?>()
            val mutedStopHandle = ObjectRef<(() -> Unit)?>()
            val posterStopHandle = ObjectRef<(() -> Unit)?>()
            val objectFitStopHandle = ObjectRef<(() -> Unit)?>()
            val autoplayStopHandle = ObjectRef<(() -> Unit)?>()
            val loopStopHandle = ObjectRef<(() -> Unit)?>()
            val durationStopHandle = ObjectRef<(() -> Unit)?>()
            onMounted(fun(){
                // Watchers start after the next tick so the video element reference is in place
                // when they first write to it.
                nextTick(fun(){
                    // This effect keeps the local muted ref in step with the prop; its stop handle
                    // is not kept, unlike the others.
                    watchEffect(fun() {
                        muted.value = props.muted
                    }
                    )
                    httpCacheStopHandle.element = watchEffect(fun() {
                        video.element?.httpCache = props.httpCache
                    }
                    )
                    headerStopHandle.element = watchEffect(fun() {
                        video.element?.header = props.header
                    }
                    )
                    codecStopHandle.element = watchEffect(fun() {
                        video.element?.codec = props.codec
                    }
                    )
                    // A new source resets all playback state back to a loading, not-started state
                    // before the element gets the new src, so progress and time from the previous
                    // source never carry over.
                    srcStopHandle.element = watch(fun(): String {
                        return props.src
                    }
                    , fun(src: String){
                        state.start = false
                        state.prepared = false
                        state.playing = false
                        state.loading = true
                        state.error = false
                        state.currentTime = 0
                        state.duration = 0
                        state.progress = 0
                        state.buffered = 0
                        video.element?.src = src
                    }
                    )
                    watch(fun(): Number {
                        return state.buffered
                    }
                    , fun(_: Number){}
                    )
                    // Changes to the muted prop go through mute so both the ref and the element
                    // are updated together.
                    mutedStopHandle.element = watch(fun(): Boolean {
                        return props.muted
                    }
                    , fun(isMuted: Boolean){
                        mute(isMuted)
                    }
                    )
                    posterStopHandle.element = watch(fun(): String {
                        return props.poster
                    }
                    , fun(poster: String){
                        video.element?.poster = poster
                    }
                    )
                    objectFitStopHandle.element = watch(fun(): String {
                        return props.objectFit
                    }
                    , fun(objectFit: String){
                        video.element?.objectFit = objectFit
                    }
                    )
                    autoplayStopHandle.element = watch(fun(): Boolean {
                        return props.autoplay
                    }
                    , fun(autoplay: Boolean){
                        video.element?.autoplay = autoplay
                    }
                    )
                    loopStopHandle.element = watch(fun(): Boolean {
                        return props.loop
                    }
                    , fun(loop: Boolean){
                        video.element?.loop = loop
                    }
                    )
                    // Watches both the media duration and the duration prop, and runs immediately
                    // so currentDuration and the element are set before either changes.
                    durationStopHandle.element = watch(_uA(
                        fun(): Number? {
                            return state.duration
                        },
                        fun(): Number? {
                            return props.duration
                        }
                    ), fun(){
                        // A positive duration prop overrides the media's own duration; zero,
                        // negative or null falls back to state.duration, e.g. prop 30 with media
                        // 120 gives 30, prop 0 gives 120.
                        state.currentDuration = if (compareTo(props.duration ?: 0, 0) > 0) {
                            props.duration ?: 0
                        } else {
                            state.duration
                        }
                        video.element?.duration = state.currentDuration
                    }
                    , WatchOptions(immediate = true))
                }
                )
            }
            )
            // Stops every watcher whose handle was stored, so none writes to the element after
            // unmount; handles still null are skipped.
            onBeforeUnmount(fun(){
                httpCacheStopHandle.element?.invoke()
                headerStopHandle.element?.invoke()
                codecStopHandle.element?.invoke()
                srcStopHandle.element?.invoke()
                mutedStopHandle.element?.invoke()
                posterStopHandle.element?.invoke()
                objectFitStopHandle.element?.invoke()
                autoplayStopHandle.element?.invoke()
                loopStopHandle.element?.invoke()
                durationStopHandle.element?.invoke()
            }
            )
            return UseVideoReturn(state = state, muted = muted, play = play, pause = pause, toggle = toggle, stop = stop, seek = seek, playbackRate = playbackRate, mute = mute)
        }
        
        private fun setupLambda118GenUseFullscreenFn(video: ObjectRef<Video?>, rootRef: Ref<UniElement?>, containerRef: Ref<UniElement?>, danmakuRef: Ref<VueComponent?>, gestureState: ObjectRef<GestureState?>, safeTop: Ref<Number>, windowInfo: GetWindowInfoResult, __ins: ComponentInternalInstance): UseFullscreenReturn {
            val pages = getCurrentPages()
            val page = ObjectRef<UniPage>()
            // The page at the end of the stack is the current one.
            page.element = pages[pages.length - 1]
            val state = reactive<FullscreenState>(FullscreenState(fullscreen = false)) as FullscreenState
            val requestFullscreen = fun(options: RequestFullScreenOptions?){
                video.element?.requestFullscreen(options)
            }
            val exitFullscreen = fun(){
                video.element?.exitFullscreen()
            }
            // The argument is ignored; the current fullscreen state alone decides whether to enter
            // or exit.
            val toggleFullscreen = fun(fullscreen: Boolean){
                if (state.fullscreen) {
                    exitFullscreen()
                } else {
                    requestFullscreen(null)
                }
            }
            // Leaving fullscreen on unmount keeps the player from staying fullscreen after the
            // component is gone.
            onBeforeUnmount(exitFullscreen)
            onMounted(fun() {
                nextTick(fun() {
                    // The page taken at setup is the top of the page stack; once mounted, the root
                    // element's own page replaces it when it differs.
                    val currPage = rootRef.value?.uniPage
                    if (currPage != null && page.element != currPage) {
                        page.element = currPage
                    }
                }
                )
            }
            )
            val fullscreenchange = fun(_: UniEvent){
                // Waits 500 ms before measuring so the container has its post-fullscreen size;
                // measuring at once would read the old rect.
                setTimeout(fun(){
                    containerRef.value?.getBoundingClientRectAsync()?.then(fun(rect: DOMRect) {
                        // The danmaku layer is resized first so it matches the new container
                        // before the event is emitted.
                        danmakuRef.value?.`$callMethod`("resize")
                        // Copies the new rect into the gesture state in place so gesture handlers
                        // hit-test against the resized container; gestureState must already be set
                        // when fullscreen changes.
                        gestureState.element!!.containerRect.let(fun(it){
                            it.height = rect.height
                            it.width = rect.width
                            it.x = rect.x
                            it.y = rect.y
                            it
                        }
                        )
                        val isVertical = compareTo(rect.height, rect.width) > 0
                        if (state.fullscreen && isVertical) {
                            // Only a portrait fullscreen container reserves the status bar height
                            // at the top; landscape or non-fullscreen layout uses 0.
                            safeTop.value = windowInfo.statusBarHeight
                        } else {
                            safeTop.value = 0
                        }
                        setupLambda118Emit(__ins, "fullscreenchange", UniVideoFullScreenChangeEvent(rootRef.value!!, state.fullscreen, direction = if (isVertical) {
                            "vertical"
                        } else {
                            "horizontal"
                        }
                        ))
                        // The layout rect is in CSS pixels, so it is scaled by pixelRatio before
                        // the native player gets it, e.g. 360 x 640 at ratio 3 becomes 1080 x
                        // 1920.
                        video.element?.updateLayout(rect.width * windowInfo.pixelRatio, rect.height * windowInfo.pixelRatio)
                    }
                    )
                }
                , 500)
            }
            return UseFullscreenReturn(state = state, requestFullscreen = requestFullscreen, exitFullscreen = exitFullscreen, toggleFullscreen = toggleFullscreen, fullscreenchange = fullscreenchange)
        }
    }
}
