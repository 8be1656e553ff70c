package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.extapi.`$on` as uni__on
import io.dcloud.uniapp.extapi.`$off` as uni__off
import io.dcloud.uniapp.runtime.DOMRect
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uniapp.runtime.UniTouchEvent
import io.dcloud.uniapp.vue.Ref
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.nextTick
import io.dcloud.uniapp.vue.onBeforeUnmount
import io.dcloud.uniapp.vue.onMounted
import io.dcloud.uniapp.vue.reactive
import io.dcloud.uniapp.vue.watchEffect
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.clearTimeout
import io.dcloud.uts.compareTo
import io.dcloud.uts.div
import io.dcloud.uts.minus
import io.dcloud.uts.plus
import io.dcloud.uts.setTimeout
import io.dcloud.uts.times
import io.dcloud.uts.toString
import kotlin.reflect.KFunction1

private fun useGesture(
	brightness: Brightness,
	videoState: VideoState,
	fullscreenState: FullscreenState,
	props: UniVideoComponent,
	volumeState: VolumeState,
	useVolumeReturn: UseVolumeReturn,
	controlsState: ControlsState?,
	useControlsReturn: UseControlsReturn,
	useVideoReturn: UseVideoReturn,
	containerRef: Ref<UniElement?>,
	eventSeed: Number,
	useDoubleClick: KFunction1<(event: UniPointerEvent) -> Unit, UseDoubleClickReturn>
): UseGestureReturn {
	var changeToastThinTimer: Number? = null
	val containerRect = reactive(ContainerRect(height = 0, width = 200, x = 0, y = 0));
	val state = reactive(GestureState(hasSought = false, toastThin = false, seeking = false, gestureType = "none", currentTimeOld = 0, currentTimeNew = 0, volumeOld = 0, volumeNew = 0, doubleClickTime = 0, brightnessOld = brightness.brightness, brightnessNew = brightness.brightness, containerRect = containerRect));
	
	// While a gesture is active and a timer is already pending, no second timer is started, so the
	// toast turns thin only once, 500ms after the vertical gesture began.
	val changeToastThin = fun(){
		if (state.gestureType != "none" && changeToastThinTimer != null) {
			return
		}
		changeToastThinTimer = setTimeout(fun(){
			state.toastThin = true
		}, 500)
	};
	val touchStartOrigin = TouchStartOrigin(x = 0, y = 0);
	val changeProgress = fun(x: Number){
		val playedProgress = videoState.currentDuration
		// 滑动距离 x 越长，播放进度变化越大
		val changeVolum = 600
		// Horizontal drag maps to a seek offset scaled by the current duration: a 600px swipe
		// moves by one full duration. Example: duration 120, start at 30, x = 150 gives
		// 150/600*120 + 30 = 60. The result is clamped to [0, duration].
		var currentTimeNew: Number = x / changeVolum * playedProgress + state.currentTimeOld
		if (currentTimeNew < 0) {
			currentTimeNew = 0
		} else if (currentTimeNew > playedProgress) {
			currentTimeNew = playedProgress
		}
		state.currentTimeNew = currentTimeNew
	};
	val onTouchstart = fun(event: UniTouchEvent){
		val toucher = event.touches[0];
		touchStartOrigin.x = toucher.pageX;
		touchStartOrigin.y = toucher.pageY;
		state.gestureType = "none"
		state.volumeOld = 0
		state.hasSought = false
		if (fullscreenState.fullscreen) {
			event.stopPropagation()
		}
	};
	val onTouchmove = fun(event: UniTouchEvent){
		fun stopEvent(fullscreenState: FullscreenState, event: UniTouchEvent) {
			if (!fullscreenState.fullscreen) {
				event.preventDefault()
			} else {
				event.stopPropagation()
			}
		}
		fun changeVolume(state: GestureState, containerRect: ContainerRect, volumeState: VolumeState, useVolumeReturn: UseVolumeReturn, y: Number) {
			if (UTSAndroid.`typeof`(state.volumeOld) == "number") {
				// 向下滑动时 y 为正，音量减小
				var volumeNew: Number? = state.volumeOld - y / containerRect.height * volumeState.maxVolume
				// volumeNew 限制在 minVolume 到 maxVolume 之间
				if (volumeNew < volumeState.minVolume) {
					volumeNew = volumeState.minVolume
				} else if (volumeNew > volumeState.maxVolume) {
					volumeNew = volumeState.maxVolume
				}
				useVolumeReturn.updateVolume(volumeNew)
				state.volumeNew = volumeNew
			}
		}
		fun changeBrightness(state: GestureState, containerRect: ContainerRect, brightness: Brightness, y: Number) {
			if (UTSAndroid.`typeof`(state.brightnessOld) == "number") {
				// Dragging the full container height changes brightness by 1.0, clamped to 0..1.
				var brightnessNew: Number? = state.brightnessOld - y / containerRect.height
				// brightnessNew 限制 0-1
				if (brightnessNew < 0) {
					brightnessNew = 0
				} else if (brightnessNew > 1) {
					brightnessNew = 1
				}
				brightness.brightness = brightnessNew
				state.brightnessNew = brightnessNew
			}
		}
		if (!videoState.start) {
			return
		}
		if (fullscreenState.fullscreen) {
			stopEvent(fullscreenState, event)
		}
		
		// Vertical drags starting right of this midpoint adjust volume and those starting left
		// adjust brightness. The width defaults to 200 until the measured rect arrives.
		val containerMiddle = containerRect.x + containerRect.width / 2
		// The gesture type is fixed by the first decisive move of a touch. Later moves only update
		// that gesture until touchend resets it to "none".
		when (state.gestureType) {
			"stop" -> return
			"volume" -> {
				// 禁止页面滚动
				stopEvent(fullscreenState, event)
				changeVolume(state, containerRect, volumeState, useVolumeReturn, event.touches[0].pageY - touchStartOrigin.y)
				return
			}
			"brightness" -> {
				// 禁止页面滚动
				stopEvent(fullscreenState, event)
				changeBrightness(state, containerRect, brightness, event.touches[0].pageY - touchStartOrigin.y)
				return
			}
			"progress" -> {
				// 禁止页面滚动
				stopEvent(fullscreenState, event)
				changeProgress(event.touches[0].pageX - touchStartOrigin.x)
				state.seeking = true
				return
			}
			"none" -> {
			}
			else -> return
		}
		
		val offsetX = io.dcloud.uts.Math.abs(event.touches[0].pageX - touchStartOrigin.x)
		val offsetY = io.dcloud.uts.Math.abs(event.touches[0].pageY - touchStartOrigin.y)
		// When offsetX equals offsetY the type stays "none", and the next move decides again.
		if (offsetX > offsetY) {
			if (!props.enableProgressGesture) {
				state.gestureType = "stop"
				return
			}
			state.gestureType = "progress"
			state.currentTimeOld = videoState.currentTime
			state.currentTimeNew = videoState.currentTime
		} else if (offsetX < offsetY) {
			// "stop" swallows the rest of the touch, so a vertical drag with all vertical gestures
			// disabled does nothing until the finger lifts.
			if (!props.pageGesture && !props.vslideGesture && !(fullscreenState.fullscreen && props.vslideGestureInFullscreen)) {
				state.gestureType = "stop"
			} else if (touchStartOrigin.x > containerMiddle) {
				changeToastThin()
				state.gestureType = "volume"
				state.volumeOld = volumeState.currentVolumeLevel
			} else {
				changeToastThin()
				// Starting brightness hides the volume toast and resets the thin state so the two
				// toasts never show together.
				useVolumeReturn.clearChangeShowToast()
				volumeState.showToast = false
				state.toastThin = false
				state.gestureType = "brightness"
				state.brightnessOld = brightness.brightness
			}
		}
	};
	val onTouchend = fun(event: UniTouchEvent){
		// 移动控制球时，执行移动控制球的逻辑
		if (controlsState?.touching == true) {
			useControlsReturn.onBallTouchend(event)
		}
		
		if (fullscreenState.fullscreen) {
			// 全屏情况下阻止冒泡
			event.stopPropagation()
		}
		
		// 手势除了 none，均结束 hasseek
		if (state.gestureType != "none") {
			state.hasSought = true
			if (state.gestureType != "stop" && !fullscreenState.fullscreen) {
				event.preventDefault()
			}
		}
		
		// 如果是播放进度手势，且有播放进度改变，则执行 seek
		if (state.gestureType == "progress") {
			// A seek is issued only if the position actually moved. A progress drag that ends
			// where it began does not seek.
			if (state.currentTimeOld.toDouble() != state.currentTimeNew.toDouble()) {
				useVideoReturn.seek(state.currentTimeNew)
			}
		}
		
		// 如果是音量 or 亮度手势，则清除 toastThin 定时器
		if (state.gestureType == "volume" || state.gestureType == "brightness") {
			// changeToastThinTimer 此时必然有值
			
			if (state.gestureType == "brightness") {
				state.toastThin = false
			}
			// Reaching this point requires a vertical gesture, and entering one calls
			// changeToastThin, which leaves the timer set.
			clearTimeout(changeToastThinTimer!!)
			changeToastThinTimer = null
		}
		state.gestureType = "none"
	};
	var doubleClickHandler: ((event: UniPointerEvent) -> Unit)? = null
	val onClick = fun(event: UniPointerEvent){
		// 手势结束后的这次点击不处理
		if (state.hasSought) {
			event.stopPropagation()
			state.hasSought = false
			return
		}
		if (doubleClickHandler != null) {
			doubleClickHandler?.invoke(event)
		}
	};
	val getContainerRect = fun(){
		val value = containerRef.value
		if (value != null) {
			value.getBoundingClientRectAsync()?.then(fun(rect: DOMRect){
				containerRect.height = rect.height
				containerRect.width = rect.width
				containerRect.x = rect.x
				containerRect.y = rect.y
			})
		}
	};
	onMounted(fun(){
		nextTick(fun(){
			getContainerRect()
			
			// The effect reruns when enablePlayGesture changes and swaps the handler. When the
			// gesture is off, clicks fall through with no toggle.
			watchEffect(fun(){
				// 开启播放手势时，点击交由双击处理
				if (props.enablePlayGesture) {
					val res = useDoubleClick(fun(event: UniPointerEvent){
						event.stopPropagation()
						// toggleControlsTimer is cleared so a pending auto-hide does not hide the
						// controls right after they are shown.
						clearTimeout(controlsState!!.toggleControlsTimer)
						useVideoReturn.toggle(event)
						useControlsReturn.controlsVisible.value = true
					})
					
					state.doubleClickTime = res.TIME_MAX;
					doubleClickHandler = res.onClick;
				} else {
					// 不处理双击回调
					state.doubleClickTime = 0;
					doubleClickHandler = null;
				}
			})
		})
		// The seed makes the event name unique per instance, so one window change refreshes every
		// video, and each unsubscribes only its own listener.
		val ON_WINDOW_STATUS_CHANGE_EVENT_NAME = "__UNIVIDEO_ON_WINDOW_STATUS_CHANGE_"+ eventSeed.toString(10)
		val onWindowStatusChange = fun (){
			// 延迟 200ms 后重新获取容器属性
			setTimeout(fun (){
				getContainerRect()
			}, 200)
		}
		uni__on(ON_WINDOW_STATUS_CHANGE_EVENT_NAME, onWindowStatusChange)
		onBeforeUnmount(fun(){
			uni__off(ON_WINDOW_STATUS_CHANGE_EVENT_NAME, onWindowStatusChange)
		})
	})
	return UseGestureReturn(state = state, onTouchstart = onTouchstart, onTouchend = onTouchend, onTouchmove = onTouchmove, onClick = onClick, changeProgress = changeProgress, changeToastThin = changeToastThin)
};

;
private fun compareDanmuTime(a: Danmu, b: Danmu): Number {
	val aTime = a.time ?: 0
	val bTime = b.time ?: 0
	// Danmu without a time sort as time 0.
	return aTime - bTime
};
private fun sendDanmu(rootRef: Ref<UniElement?>, danmakuRef: Ref<VueComponent?>, danmu: Danmu) {
	if (rootRef.value == null) {
		return
	}
	// Empty or missing text is never sent.
	if (danmu.text == null || danmu.text?.length == 0) {
		return
	}
	if (danmakuRef.value != null) {
		danmakuRef.value!!.`$callMethod`("send", DanmakuTask(danmu.text ?: "", danmu.color))
	}
};
private fun spliceDanmu(danmuList: UTSArray<Danmu>, danmuIndex: UTSJSONObject, videoState: VideoState, danmu: Danmu) {
	// The new danmu is inserted right after the given index, stamped with the current playback
	// time.
	danmuList.splice((danmuIndex["index"] as Number) + 1, 0, Danmu(text = danmu.text, color = danmu.color, time = videoState.currentTime))
};
