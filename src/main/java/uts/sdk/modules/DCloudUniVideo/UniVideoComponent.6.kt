package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.extapi.setKeepScreenOn
import io.dcloud.uniapp.runtime.FullscreenError
import io.dcloud.uniapp.runtime.RequestFullscreenOptions
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniNativeViewInitEvent
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.ComputedRef
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.compareTo
import io.dcloud.uts.dec
import io.dcloud.uts.inc
import io.dcloud.uts.div
import io.dcloud.uts.minus
import io.dcloud.uts.plus
import io.dcloud.uts.times
import io.dcloud.uts.numberEquals
import io.dcloud.uts._uO
import io.dcloud.uts._uA
import kotlin.reflect.KFunction
import kotlin.jvm.internal.Ref
import uts.sdk.modules.DCloudUniScreenBrightness.SetKeepScreenOnOptions

open class UniVideoComponent : VueComponent {
    private fun useDanmu(props: UniVideoComponent, rootRef: io.dcloud.uniapp.vue.Ref<UniElement>, danmakuRef: io.dcloud.uniapp.vue.Ref<VueComponent>, videoState: VideoState): UseDanmuReturn {
        // Danmu state starts from the prop and then follows it through the watch; toggleDanmu
        // changes only the local value until the prop changes again.
        val state = io.dcloud.uniapp.vue.reactive(DanmuState(props.enableDanmu)) as DanmuState
        io.dcloud.uniapp.vue.watch(
            fun(): Any? {
                return props.enableDanmu
            }, fun() {
                state.enable = props.enableDanmu
            }
        )
        var danmuIndex: Ref.ObjectRef<UTSJSONObject> = Ref.ObjectRef<UTSJSONObject>()
        danmuIndex.element = _uO("time" to 0, "index" to -1)
        var danmuList: UTSArray<Danmu>
        if (UTSArray.isArray(props.danmuList)) {
            // Round-trip through JSON so the sort and later inserts work on a private copy of the
            // prop array.
            danmuList = JSON.parseArrayType<Danmu>(JSON.stringify(props.danmuList)) ?: UTSArray<Danmu>()
        } else {
            danmuList = UTSArray<Danmu>()
        }
        // Sorting by time is needed; updateDanmu's scans break at the first out-of-range entry.
        danmuList.sort(fun(a: Danmu, b: Danmu): Number {
            return this.compareDanmu(a, b)
        })
        val toggleDanmu = {
            state.enable = !state.enable
        }
        val playDanmu = fun(danmu: Danmu) {
            this.playDanmu(rootRef, danmakuRef, danmu)
        }
        // Moves the danmu index to the current playback time, playing the danmu passed while moving forward
        val updateDanmu = fun(){
            var currentTime = videoState.currentTime
            var oldDanmuIndex = danmuIndex.element
            var newDanmuIndex = _uO("time" to currentTime, "index" to oldDanmuIndex.get("index"))
            // Index marks the last danmu already passed; -1 means none. Moving forward scans from
            // index+1 and stops at the first danmu later than currentTime, so each danmu plays at
            // most once per forward pass.
            if (currentTime > (oldDanmuIndex.get("time") as Number)) {
                run {
                    var index: Number = (oldDanmuIndex.get("index") as Number) + 1
                    while(index < danmuList.length){
                        val danmu = danmuList.get(index)
                        // The list is sorted by time, so the first later entry ends the scan; a
                        // missing time counts as 0.
                        if (currentTime < (danmu.time ?: 0)) {
                            break
                        }
                        newDanmuIndex.set("index", index)
                        // The index still advances while paused or disabled, so those danmu are
                        // skipped, not queued for later.
                        if (videoState.playing && state.enable) {
                            playDanmu(danmu)
                        }
                        index++
                    }
                }
            } else {
                // Seeking back walks the index down past every danmu at or after currentTime, so
                // they play again when time moves forward. Equal times do nothing.
                if (currentTime < (oldDanmuIndex.get("time") as Number)) {
                    run {
                        var index: Number = (oldDanmuIndex.get("index") as Number) - 1
                        while(index > -1){
                            val danmu = danmuList.get(index)
                            if (currentTime > (danmu.time ?: 0)) {
                                break
                            }
                            // Stores index - 1 so the index points at the last danmu still before
                            // currentTime, reaching -1 if all are passed.
                            newDanmuIndex.set("index", index - 1)
                            index--
                        }
                    }
                }
            }
            // The time is recorded even when the index is unchanged, so the next call compares
            // against this call's time.
            danmuIndex.element = newDanmuIndex
        }
        val sendDanmu = fun(danmu: Danmu) {
            this.sendDanmu(danmuList, danmuIndex, videoState, danmu)
        }
        return UseDanmuReturn(state, toggleDanmu, updateDanmu, playDanmu, sendDanmu)
    }
    private fun onControlsTouching(videoState: VideoState, controlsState: Ref.ObjectRef<ControlsState>, gestureState: Ref.ObjectRef<GestureState>, useControlsReturn: UseControlsReturn, kVal: Boolean) {
        // While the user drags the progress bar, player time updates are ignored so the dragged
        // position is not overwritten.
        videoState.pauseUpdatingCurrentTime = kVal
        controlsState.element.controlsTouching = kVal
        if (gestureState.element.gestureType === "progress") {
            if (kVal) {
                useControlsReturn.controlsVisible.value = true
            }
        }
    }
    private fun onCurrentTimeNew(videoState: VideoState, currentTimeNew: Number) {
        videoState.currentTime = currentTimeNew
    }
    private fun useProgressing(gestureState: Ref.ObjectRef<GestureState>, controlsState: Ref.ObjectRef<ControlsState>, videoState: VideoState, useControlsReturn: UseControlsReturn): ComputedRef<Boolean> {
        val progressing = io.dcloud.uniapp.vue.computed<Boolean>(fun(): Boolean {
            if (gestureState.element.gestureType === "progress" || controlsState.element.touching) {
                return true
            }
            return false
        }
        )
        // The watchers are registered on the next tick, after the setup that provides these states
        // has finished.
        io.dcloud.uniapp.vue.nextTick(fun() {
            io.dcloud.uniapp.vue.watch(
                progressing, fun(kVal: Boolean) {
                    this.onControlsTouching(videoState, controlsState, gestureState, useControlsReturn, kVal)
                }
            )
            io.dcloud.uniapp.vue.watch(
                _uA(fun(): Any? {
                    return videoState.currentTime
                }, fun(): Any? {
                    return videoState.currentDuration
                }), fun() {
                    val duration = videoState.currentDuration
                    // A zero or unknown duration would divide by zero, so progress falls back to
                    // 0. Example: time 30 of duration 120 gives 25.
                    if (duration > 0) {
                        videoState.progress = videoState.currentTime / duration * 100
                    } else {
                        videoState.progress = 0
                    }
                }
            )
            io.dcloud.uniapp.vue.watch(
                fun(): Any? {
                    return gestureState.element.currentTimeNew
                }, fun(currentTimeNew: Number) {
                    this.onCurrentTimeNew(videoState, currentTimeNew)
                }
            )
        }
        )
        return progressing
    }
    private fun onInit(video: Ref.ObjectRef<Video>, props: UniVideoComponent, options: BuilderVideoOptions, eventSeed: Number, inited: io.dcloud.uniapp.vue.Ref<Boolean>, event: UniNativeViewInitEvent) {
        video.element = Video(event.detail.element, BuilderVideoParams(options = options, muted = props.muted, autoplay = props.autoplay, objectFit = props.objectFit as String, loop = props.loop, eventSeed = eventSeed))
        inited.value = true
    }
    private fun onTimeUpdate(videoState: VideoState, rootRef: io.dcloud.uniapp.vue.Ref<UniElement>, useDanmuReturn: UseDanmuReturn, __ins: ComponentInternalInstance, time: Number) {
        // Danmu are still updated from videoState.currentTime, which holds the dragged value
        // during a drag.
        if (!videoState.pauseUpdatingCurrentTime) {
            videoState.currentTime = time
        }
        // The event carries the player time even while currentTime is held by a drag.
        this.emitEvent(__ins, "timeupdate", UniVideoTimeUpdateEvent(rootRef.value as UniElement, time, videoState.duration))
        useDanmuReturn.updateDanmu()
    }
    private fun onPlay(videoState: VideoState, useControlsReturn: UseControlsReturn, rootRef: io.dcloud.uniapp.vue.Ref<UniElement>, __ins: ComponentInternalInstance) {
        videoState.loading = false
        videoState.start = true
        videoState.playing = true
        useControlsReturn.controlsVisible.value = true
        // The screen stays on only while playing; pause, error and end release it.
        setKeepScreenOn(SetKeepScreenOnOptions(true))
        this.emitEvent(__ins, "play", UniVideoEvent(rootRef.value as UniElement, "play"))
    }
    private fun onPause(videoState: VideoState, useControlsReturn: UseControlsReturn, rootRef: io.dcloud.uniapp.vue.Ref<UniElement>, __ins: ComponentInternalInstance) {
        videoState.loading = false
        videoState.playing = false
        useControlsReturn.controlsVisible.value = true
        setKeepScreenOn(SetKeepScreenOnOptions(false))
        this.emitEvent(__ins, "pause", UniVideoEvent(rootRef.value as UniElement, "pause"))
    }
    private fun onError(videoState: VideoState, useControlsReturn: UseControlsReturn, rootRef: io.dcloud.uniapp.vue.Ref<UniElement>, __ins: ComponentInternalInstance, errMsg: String?) {
        videoState.error = true
        videoState.loading = false
        videoState.playing = false
        useControlsReturn.controlsVisible.value = true
        setKeepScreenOn(SetKeepScreenOnOptions(false))
        // A known message is reported with code 300001; with none, code 200001 and a fixed text
        // are used.
        if (errMsg != null) {
            this.emitEvent(__ins, "error", UniVideoErrorEvent(rootRef.value as UniElement, 300001, errMsg))
        } else {
            this.emitEvent(__ins, "error", UniVideoErrorEvent(rootRef.value as UniElement, 200001, "internal error"))
        }
    }
    private fun onEnded(videoState: VideoState, useControlsReturn: UseControlsReturn, rootRef: io.dcloud.uniapp.vue.Ref<UniElement>, __ins: ComponentInternalInstance) {
        videoState.loading = false
        videoState.playing = false
        useControlsReturn.controlsVisible.value = true
        setKeepScreenOn(SetKeepScreenOnOptions(false))
        this.emitEvent(__ins, "ended", UniVideoEvent(rootRef.value as UniElement, "ended"))
    }
    private fun onPrepared(videoState: VideoState, props: UniVideoComponent, useVideoReturn: UseVideoReturn, video: Ref.ObjectRef<Video>, duration: Number?) {
        videoState.prepared = true
        videoState.error = false
        videoState.loading = false
        videoState.duration = duration
        // A positive initial time seeks there instead of showing the first frame.
        val initialTime = props.initialTime ?: 0
        if (initialTime > 0) {
            useVideoReturn.seek(initialTime)
        } else {
            // A poster is shown instead of the first frame
            if (UTSAndroid.`typeof`(props.poster) !== "undefined" && props.poster?.length != 0) {
                return
            }
            video.element?.displayTheFirstFrame()
        }
    }
    private fun onSendDanmu(useDanmuReturn: UseDanmuReturn, res: UTSJSONObject) {
        useDanmuReturn.sendDanmu(Danmu(res.get("text") as String?, res.get("color") as String?, res.get("time") as Number?))
    }
    private fun onWaiting(videoState: VideoState, rootRef: io.dcloud.uniapp.vue.Ref<UniElement>, __ins: ComponentInternalInstance) {
        // Loading is shown only if playback was running; waiting while paused leaves it unchanged.
        if (videoState.playing) {
            videoState.loading = true
        }
        this.emitEvent(__ins, "waiting", UniVideoEvent(rootRef.value as UniElement, "waiting"))
    }
    private fun onProgress(rootRef: io.dcloud.uniapp.vue.Ref<UniElement>, __ins: ComponentInternalInstance, buffered: Number) {
        this.emitEvent(__ins, "progress", UniVideoProgressEvent(rootRef.value as UniElement, buffered))
    }
    private fun onFullscreenError(useFullScreenReturn: UseFullscreenReturn, fullscreenState: FullscreenState, err: FullscreenError) {
        // Only error code 106600 resets the fullscreen state; other failures leave it as it was.
        if (numberEquals(err.errCode, 106600)) {
            useFullScreenReturn.exitFullscreen()
            fullscreenState.fullscreen = false
        }
    }
    private fun onRequestFullscreen(rootRef: io.dcloud.uniapp.vue.Ref<UniElement>, fullscreenState: FullscreenState, useFullScreenReturn: UseFullscreenReturn, options: UTSJSONObject) {
        // navigationUI and orientation are cast to String, so both must be present in options.
        rootRef.value?.requestFullscreen(RequestFullscreenOptions(navigationUI = options.get("navigationUI") as String, orientation = options.get("orientation") as String, success = {
            fullscreenState.fullscreen = true
        }
        , fail = fun(err: FullscreenError) {
            this.onFullscreenError(useFullScreenReturn, fullscreenState, err)
        }
        ))
    }
    private fun onControlsPointerEvent(eventWrapper: KFunction<Unit>, useControlsReturn: UseControlsReturn, event: UniPointerEvent) {
        (eventWrapper as Function2<UniPointerEvent, Any?, Unit>)(event, io.dcloud.uniapp.vue.unref(useControlsReturn).controlsClick)
    }
    private fun onPlayPointerEvent(eventWrapper: KFunction<Unit>, useVideoReturn: UseVideoReturn, event: UniPointerEvent) {
        (eventWrapper as Function2<UniPointerEvent, Any?, Unit>)(event, io.dcloud.uniapp.vue.unref(useVideoReturn).play)
    }
    companion object
}
