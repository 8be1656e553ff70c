package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniEvent
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uniapp.runtime.UniTouchEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.computed
import io.dcloud.uniapp.vue.onBeforeUnmount
import io.dcloud.uniapp.vue.reactive
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.watch
import io.dcloud.uniapp.vue.watchEffect
import io.dcloud.uts.Math
import io.dcloud.uts.clearTimeout
import io.dcloud.uts.compareTo
import io.dcloud.uts.div
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import io.dcloud.uts.setTimeout
import io.dcloud.uts.times
import kotlin.jvm.internal.Ref

class UniVideoComponent : VueComponent() {
	private fun changeShowToast(
		showToastTimer : Ref.ObjectRef<Number?>,
		state: VolumeState,
		gestureState: Ref.ObjectRef<GestureState?>
	): Unit {
		// Only one hide timer runs at a time; a call while one is pending keeps that timer's
		// deadline.
		if (showToastTimer.element != null) {
			return
		}
		showToastTimer.element = setTimeout(fun () {
			state.showToast = false;
			gestureState.element!!.toastThin = false;
			showToastTimer.element = null
		}
		, 1000 as Number)
	}
	private fun useShowToast(
		state: VolumeState,
		clearChangeShowToast: () -> Unit,
		useGestureReturn: Ref.ObjectRef<UseGestureReturn?>,
		showToastTimer : Ref.ObjectRef<Number?>,
		gestureState: Ref.ObjectRef<GestureState?>,
	): Unit {
		// Show the toast, drop any pending hide and start a fresh one, so the toast stays up for
		// 1000 after the last change.
		state.showToast = true;
		clearChangeShowToast();
		changeShowToast(showToastTimer, state, gestureState);
		useGestureReturn.element!!.changeToastThin();
	}
	private fun setCurrentVolumeFromEvent(
		state: VolumeState,
		volume: Number
	): Unit {
		state.currentVolumeLevel = volume;
	}
	private fun updateVolumeLevel(
		state: VolumeState,
		video : Ref.ObjectRef<Video?>,
		clearChangeShowToast: () -> Unit,
		useGestureReturn: Ref.ObjectRef<UseGestureReturn?>,
		showToastTimer : Ref.ObjectRef<Number?>,
		gestureState: Ref.ObjectRef<GestureState?>,
		volume: Number
	): Unit {
		// The level is clamped to the range reported by the AudioManager before it is stored and
		// sent to the video.
		var v = volume;
		if (v > state.maxVolume) {
			v = state.maxVolume;
		}
		if (v < state.minVolume) {
			v = state.minVolume;
		}
		useShowToast(state, clearChangeShowToast, useGestureReturn, showToastTimer, gestureState);
		state.currentVolumeLevel = v;
		video.element?.changeVolume(v);
	}
	private fun setupVolume(
		fullscreenState: FullscreenState,
		video: Ref.ObjectRef<Video?>,
		useGestureReturn: Ref.ObjectRef<UseGestureReturn?>,
		gestureState: Ref.ObjectRef<GestureState?>
	): UseVolumeReturn {
		val state = reactive(VolumeState(0, 0, 0, false, null)) as VolumeState;
		val showToastTimer = Ref.ObjectRef<Number?>();
		val clearChangeShowToast = fun () {
			if (showToastTimer.element != null) {
				clearTimeout(showToastTimer.element!!);
				showToastTimer.element = null
			}
		}
		val audioManager = Ref.ObjectRef<AudioManager?>();
		audioManager.element = AudioManager();
		// System volume changes update only the shown level; they do not show the toast or call
		// the video.
		audioManager.element!!.onVolumeChange(fun (volume: Number) {
			setCurrentVolumeFromEvent(state, volume)
		}
		);
		state.minVolume = audioManager.element!!.minVolume;
		state.maxVolume = audioManager.element!!.maxVolume;
		state.currentVolumeLevel = audioManager.element!!.getCurrentVolume();
		// In fullscreen the volume view is placed at -100; otherwise the position is cleared.
		watchEffect(fun () {
			if (fullscreenState.fullscreen) {
				state.positionX = -100;
			} else {
				state.positionX = null;
			}
		}
		);
		// The volume listener is removed on unmount so it no longer writes to this state.
		onBeforeUnmount(fun () {
			audioManager.element!!.offVolumeChange();
			state.positionX = null;
		}
		);
		return UseVolumeReturn(state = state, updateVolume = fun (volume: Number) {
			updateVolumeLevel(state, video, clearChangeShowToast, useGestureReturn, showToastTimer, gestureState, volume)
		}
		, clearChangeShowToast = clearChangeShowToast);
	}
	private fun handleDoubleClick(
		timeout: Ref.ObjectRef<Number>,
		lastSingleClick: Ref.ObjectRef<UniPointerEvent?>,
		PAGE_MAX: Number,
		TIME_MAX: Number,
		doubleClick: (event: UniPointerEvent) -> Unit,
		event: UniPointerEvent
	): Unit {
		// Cancel the pending expiry first, otherwise it could null the click stored below.
		clearTimeout(timeout.element);
		// A second click counts as a double click only if it lands within PAGE_MAX on both axes
		// and within TIME_MAX of the stored click; clearing the stored click afterwards keeps a
		// third click from pairing with the second.
		if (lastSingleClick.element != null && Math.abs(event.pageX - lastSingleClick.element!!.pageX) <= PAGE_MAX && Math.abs(event.pageY - lastSingleClick.element!!.pageY) <= PAGE_MAX && ((event.timeStamp - lastSingleClick.element!!.timeStamp) as Number) <= TIME_MAX) {
			doubleClick(event);
			lastSingleClick.element = null;
		} else {
			lastSingleClick.element = event;
			// A lone click expires after TIME_MAX, so a later click starts a new pair instead of
			// matching a stale one.
			timeout.element = setTimeout(fun () {
				lastSingleClick.element = null;
			}
			, TIME_MAX)
		}
	}
	private fun setupDoubleClick(doubleClick: (UniPointerEvent) -> Unit): UseDoubleClickReturn {
		val lastSingleClick = Ref.ObjectRef<UniPointerEvent?>();
		val timeout = Ref.ObjectRef<Number>();
		timeout.element = 0;
		val TIME_MAX: Number = 200;
		val PAGE_MAX: Number = 44;
		val onClick = fun (event: UniPointerEvent) {
			handleDoubleClick(timeout, lastSingleClick, PAGE_MAX, TIME_MAX, doubleClick, event)
		}
		return UseDoubleClickReturn(onClick = onClick, TIME_MAX = TIME_MAX);
	}
	private fun handleControlsClick(
		useVideoReturn: UseVideoReturn,
		videoState: VideoState,
		autoHideEnd: () -> Unit,
		autoHideStart: () -> Unit,
		event: UniPointerEvent
	): Unit {
		if (event.target != null) {
			val target = event.target!!;
			val rect = target.getBoundingClientRect();
			val width = rect.width;
			val offset = event.x - rect.x;
			// Taps outside the target's horizontal bounds are ignored; inside, the offset maps
			// linearly to time, so 120 of a 400-wide bar seeks to 30% of currentDuration.
			if (offset >= 0 && offset <= width) {
				val percent = offset / width;
				useVideoReturn.seek(videoState.currentDuration * percent);
				// While playing, restart the 3000 auto-hide countdown so controls stay visible
				// after a seek.
				if (videoState.playing) {
					autoHideEnd();
					autoHideStart()
				}
			}
		}
	}
	private fun clearControlsTimer(
		controlsState: Ref.ObjectRef<ControlsState?>,
		event: UniEvent
	): Unit {
		clearTimeout(controlsState.element!!.toggleControlsTimer);
	}
	private fun toggleControlsVisibility(
		controlsVisible: io.dcloud.uniapp.vue.Ref<Boolean>,
		rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>,
		instance: ComponentInternalInstance
	): Unit {
		// Each call flips visibility, so two scheduled toggles cancel out.
		val nextVisible = !controlsVisible.value;
		controlsVisible.value = nextVisible;
		// The event carries the new visibility, read after the flip.
		`setup$lambda$118$emit`(instance, "controlstoggle", UniVideoControlsToggleEvent(rootRef.value!!, nextVisible));
	}
	private fun handleToggleControls(
		fullscreenState: FullscreenState,
		rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>,
		gestureState: Ref.ObjectRef<GestureState?>,
		state: ControlsState,
		instance: ComponentInternalInstance,
		controlsVisible: io.dcloud.uniapp.vue.Ref<Boolean>,
		event: UniPointerEvent
	): Unit {
		if (fullscreenState.fullscreen) {
			`setup$lambda$118$emit`(instance, "fullscreenclick", UniVideoFullScreenClickEvent(rootRef.value!!, event.screenX, event.screenY, gestureState.element!!.containerRect.width, gestureState.element!!.containerRect.height));
		}
		val toggle = fun () {
			toggleControlsVisibility(controlsVisible, rootRef, instance)
		}
		// Toggling waits doubleClickTime so that controlsClick can clear this timer when the tap
		// landed on the controls themselves.
		state.toggleControlsTimer = setTimeout(toggle, gestureState.element!!.doubleClickTime)
	}
	private fun handleAutoHide(
		autoHideStart: () -> Unit,
		autoHideEnd: () -> Unit,
		kVal: Boolean
	): Unit {
		if (kVal) {
			autoHideStart()
		} else {
			autoHideEnd()
		}
	}
	private fun handleBallTouchend(
		state: ControlsState,
		moveOnce: Ref.BooleanRef,
		useVideoReturn: UseVideoReturn,
		videoState: VideoState,
		event: UniTouchEvent
	): Unit {
		// Read touching before it is reset, since the seek below depends on whether this touch was
		// still active.
		val touching = state.touching;
		state.controlsTouching = false;
		state.touching = false;
		// Seek only when a drag actually moved; a tap that never moved keeps moveOnce true and
		// seeks nowhere, leaving the click handler to place the ball.
		if (touching && !moveOnce.element) {
			event.stopPropagation();
			useVideoReturn.seek(videoState.currentDuration * videoState.progress / 100);
		}
	}
	private fun handleBallTouchmove(
		state: ControlsState,
		moveOnce: Ref.BooleanRef,
		originX: Ref.ObjectRef<Number>,
		originY: Ref.ObjectRef<Number>,
		onBallTouchend: (UniTouchEvent) -> Unit,
		originProgress: Ref.ObjectRef<Number>,
		cachedProgressBarWidth: Ref.ObjectRef<Number>,
		videoState: VideoState,
		seeking: ((Number) -> Unit)?,
		fullscreenState: FullscreenState,
		event: UniTouchEvent
	): Unit {
		if (!state.touching) {
			return
		}
		val touch = event.touches[0];
		val fingerX = touch.pageX;
		val fingerY = touch.pageY;
		// A first move that is more vertical than horizontal ends the drag
		if (moveOnce.element && (Math.abs(fingerX - originX.element) < Math.abs(fingerY - originY.element))) {
			onBallTouchend(event);
			return
		}
		moveOnce.element = false;
		// Progress moves by finger travel as a share of the bar width cached at touchstart, so a
		// 300-wide bar dragged 75 from an origin of 40 gives 40 + 75 / 300 * 100 = 65.
		var newProgress = originProgress.element + (fingerX - originX.element) / cachedProgressBarWidth.element * 100;
		// Progress is kept within 0..100 however far the finger travels.
		if (newProgress < 0) {
			newProgress = 0;
		} else if (newProgress > 100) {
			newProgress = 100;
		}
		videoState.progress = newProgress;
		if (seeking != null) {
			seeking(videoState.currentDuration * newProgress / 100);
		}
		state.seeking = true;
		event.stopPropagation();
		// Outside fullscreen the default action is prevented as well, so the drag does not also
		// scroll the page.
		if (!fullscreenState.fullscreen) {
			event.preventDefault()
		}
	}
	private fun handleBallTouchstart(
		state: ControlsState,
		originX: Ref.ObjectRef<Number>,
		originY: Ref.ObjectRef<Number>,
		originProgress: Ref.ObjectRef<Number>,
		videoState: VideoState,
		moveOnce: Ref.BooleanRef,
		progressBarRef: io.dcloud.uniapp.vue.Ref<UniElement?>,
		cachedProgressBarWidth: Ref.ObjectRef<Number>,
		event: UniTouchEvent
	): Unit {
		state.controlsTouching = true;
		val touch = event.touches[0];
		originX.element = touch.pageX;
		originY.element = touch.pageY;
		originProgress.element = videoState.progress;
		moveOnce.element = true;
		state.touching = true;
		val progressEl = progressBarRef.value!!;
		// Width is cached here so every move in this drag divides by the same value.
		cachedProgressBarWidth.element = progressEl.getBoundingClientRect().width ?: progressEl.offsetWidth
	}
	private fun setupControls(
		props: UniVideoComponent,
		videoState: VideoState,
		useVideoReturn: UseVideoReturn,
		controlsState: Ref.ObjectRef<ControlsState?>,
		fullscreenState: FullscreenState,
		rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>,
		gestureState: Ref.ObjectRef<GestureState?>,
		instance: ComponentInternalInstance,
		progressBarRef: io.dcloud.uniapp.vue.Ref<UniElement?>,
		seeking: ((Number) -> Unit)?
	): UseControlsReturn {
		val centerPlayBtnShow = computed(fun () = props.showCenterPlayBtn && !videoState.start);
		val controlsVisible = ref(true);
		val controlsShow = computed(fun () = !centerPlayBtnShow.value && props.controls && controlsVisible.value);
		val state = reactive(ControlsState(false, false, false, 0)) as ControlsState;
		val hideTiming = Ref.ObjectRef<Number>();
		hideTiming.element = 0;
		// Only the latest timer handle is kept; callers pair this with autoHideEnd to avoid
		// stacking timers.
		val autoHideStart = fun () {
			hideTiming.element = setTimeout(fun () {
				controlsVisible.value = false
			}
			, 3000)
		}
		val autoHideEnd = fun () {
			// 0 means no timer was ever started, so there is nothing to clear.
			if (!numberEquals(hideTiming.element, 0)) {
				clearTimeout(hideTiming.element)
			}
		}
		val clickProgress = fun (event: UniPointerEvent) {
			handleControlsClick(useVideoReturn, videoState, autoHideEnd, autoHideStart, event)
		}
		val controlsClick = fun (event: UniEvent) {
			clearControlsTimer(controlsState, event)
		}
		val toggleControls = fun (event: UniPointerEvent) {
			handleToggleControls(fullscreenState, rootRef, gestureState, state, instance, controlsVisible, event)
		}
		onBeforeUnmount(fun () {
			if (!numberEquals(hideTiming.element, 0)) {
				clearTimeout(hideTiming.element)
			}
		}
		);
		// Controls auto-hide only while shown, playing and not being touched; any of these turning
		// false cancels the countdown.
		watch(fun () = controlsShow.value && videoState.playing && !state.controlsTouching, fun (kVal: Boolean) {
			handleAutoHide(autoHideStart, autoHideEnd, kVal)
		}
		);
		val originX = Ref.ObjectRef<Number>();
		originX.element = 0;
		val originY = Ref.ObjectRef<Number>();
		originY.element = 0;
		val moveOnce = Ref.BooleanRef();
		moveOnce.element = true;
		val originProgress = Ref.ObjectRef<Number>();
		originProgress.element = 0;
		val cachedProgressBarWidth = Ref.ObjectRef<Number>();
		cachedProgressBarWidth.element = 0;
		val onBallTouchend = fun (event: UniTouchEvent) {
			handleBallTouchend(state, moveOnce, useVideoReturn, videoState, event)
		}
		val onBallTouchmove = fun (event: UniTouchEvent) {
			handleBallTouchmove(state, moveOnce, originX, originY, onBallTouchend, originProgress, cachedProgressBarWidth, videoState, seeking, fullscreenState, event)
		}
		val onBallTouchstart = fun (event: UniTouchEvent) {
			handleBallTouchstart(state, originX, originY, originProgress, videoState, moveOnce, progressBarRef, cachedProgressBarWidth, event)
		}
		return UseControlsReturn(state = state, clickProgress = clickProgress, toggleControls = toggleControls, autoHideStart = autoHideStart, autoHideEnd = autoHideEnd, controlsClick = controlsClick, centerPlayBtnShow = centerPlayBtnShow, controlsShow = controlsShow, controlsVisible = controlsVisible, onBallTouchstart = onBallTouchstart, onBallTouchmove = onBallTouchmove, onBallTouchend = onBallTouchend);
	}
	private fun setCurrentTime(
		gestureState: Ref.ObjectRef<GestureState?>,
		currentTimeNew: Number
	): Unit {
		gestureState.element!!.currentTimeNew = currentTimeNew;
	}
}
