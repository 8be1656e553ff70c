/*
 * Implements a video player component: its setup function renders a native video view covered by
 * overlay controls, gesture handling, volume and brightness toasts, a progress bar and a danmu
 * layer. Several reactive state objects (video, fullscreen, volume, controls, gesture, danmu) are
 * built by companion helpers and passed to one another; the ones built later sit in ObjectRef
 * holders so that earlier helpers can read them once they are assigned. Player events arrive
 * through global bus names suffixed with a per-instance seed, and their handlers update VideoState
 * and re-emit component events. Taps and drags flow through the gesture and controls helpers into
 * UseVideoReturn, which drives the Video wrapper. That wrapper exists only after the native view
 * fires its init event, so every call to it is null-safe and does nothing before then.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.extapi.`$off`
import io.dcloud.uniapp.extapi.`$off` as uni__off
import io.dcloud.uniapp.extapi.`$on`
import io.dcloud.uniapp.extapi.`$on` as uni__on
import io.dcloud.uniapp.extapi.getWindowInfo
import io.dcloud.uniapp.extapi.setKeepScreenOn
import io.dcloud.uniapp.framework.currentPages
import io.dcloud.uniapp.framework.getCurrentPages
import io.dcloud.uniapp.runtime.DOMRect
import io.dcloud.uniapp.runtime.ExitFullscreenOptions
import io.dcloud.uniapp.runtime.FullscreenError
import io.dcloud.uniapp.runtime.RequestFullscreenOptions
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniEvent
import io.dcloud.uniapp.runtime.UniNativeViewInitEvent
import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uniapp.runtime.UniTouchEvent
import io.dcloud.uniapp.ui.component.ViewComponent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.ComputedRef
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.WatchOptions
import io.dcloud.uniapp.vue._cC
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._cV
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue.computed
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.nextTick
import io.dcloud.uniapp.vue.onBeforeUnmount
import io.dcloud.uniapp.vue.onMounted
import io.dcloud.uniapp.vue.reactive
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.renderSlot
import io.dcloud.uniapp.vue.resolveComponent
import io.dcloud.uniapp.vue.shared._nC
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uniapp.vue.unref
import io.dcloud.uniapp.vue.vShow
import io.dcloud.uniapp.vue.watch
import io.dcloud.uniapp.vue.watchEffect
import io.dcloud.uniapp.vue.withDirectives
import io.dcloud.uts.Date
import io.dcloud.uts.JSON
import io.dcloud.uts.Map
import io.dcloud.uts.Math
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts._uO
import io.dcloud.uts.clearTimeout
import io.dcloud.uts.compareTo
import io.dcloud.uts.dec
import io.dcloud.uts.div
import io.dcloud.uts.inc
import io.dcloud.uts.isNaN
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import io.dcloud.uts.setTimeout
import io.dcloud.uts.times
import io.dcloud.uts.toString
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Ref.ObjectRef
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction1
import uts.sdk.modules.DCloudUniGetSystemInfo.GetWindowInfoResult
import uts.sdk.modules.DCloudUniScreenBrightness.SetKeepScreenOnOptions

/**
 * Vue component whose props are delegated to the instance's $props map; all behaviour, options and
 * helpers live in the companion object, and setup receives the instance itself as its props.
 */
@Suppress("VUE_INSTANCE_PROTO_API", "CAST_NEVER_SUCCEEDS", "DEPRECATION")
open class UniVideoComponent(__ins: ComponentInternalInstance): VueComponent(__ins){
	/**
	 * Holds the static component options read by the framework, the setup function and the helper
	 * functions that setup composes into one player.
	 */
	@Suppress("STRICT_MODE_UNEXPECTED_ELEMENTS")
	companion object {
		// Registration runs before the static component options below are assigned.
		init {
		    registerComponent()
        }
		
		/**
		 * Builds every piece of state in a fixed order and returns the render function. The order
		 * is useVideo, useFullscreen, useVolume, useControls, useGesture, useDanmu, then
		 * useProgressing, because each helper takes the states or returns of the ones before it.
		 * The gesture state is referenced by earlier helpers only through ObjectRef holders and is
		 * assigned last.
		 */
		var setup: (__props: UniVideoComponent) -> Any? = fun(__props: UniVideoComponent): (() -> Any?) {
			val __ins = getCurrentInstance()!!
			val _ctx = __ins.proxy as UniVideoComponent
			val __renderCache = __ins.renderCache
			// Attached to overlay bars so that a tap on them stops there rather than falling
			// through as a tap on the root, which toggles the controls.
			fun eventWrapper(event: UniPointerEvent) {
				event.stopPropagation()
			}
			// Depth-first recursive search: returns true when the ref's element is the parent
			// itself or any descendant of it, and false when either the parent or the ref value is
			// null.
			fun isChildOfElement(parent: Element?, child: io.dcloud.uniapp.vue.Ref<UniElement?>): Boolean {
				return if (parent != null && isNotNullOrUndefined(child.value)) {
					 parent == child.value || parent.children.some(fun(c): Boolean { return isChildOfElement(c, child); })
				} else {
					false
				}
			}
			// Glyph strings shown in text nodes that carry the icon classes; the icon font
			// supplied by the styles turns each one into a picture.
			val ICON_BACK = "\uE601"
			val ICON_PLAY = "\uEA24"
			val ICON_PAUSE = "\uEA25"
			val ICON_DANMU = "\uEA26"
			val ICON_DANMU_ACTIVE = "\uEA27"
			val ICON_FULLSCREEN_CLOSE = "\uEA28"
			val ICON_FULLSCREEN = "\uEA29"
			val ICON_VOLUME = "\uEA30"
			val ICON_VOLUME_MUTE = "\uEA31"
			val ICON_BRIGHTNESS = "\uEA32"
			// Formats seconds as minutes and seconds with no hour field. For example, 125.7 gives
			// minute floor(2.095) = 2 and second floor(125.7) − 120 = 5, which renders as "02:05".
			// 3725 renders as "62:05".
			fun formatTime(time: Number): String {
				val minute = floor(time / 60)
				val second = floor(time) - (minute * 60)
				// Adds a leading zero only to values under 10, so 5 becomes "05" while 12 stays
				// "12".
				fun padding(num: Number): String {
					if (num < 10) {
						return "0" + num
					}
					return "" + num
				}
				
				return padding(minute) + ":" + padding(second)
			}
			
			val props = __props
			// Maps the objectFit prop onto the image mode names used by the poster image; any
			// value other than fill, cover or contain falls back to aspectFit.
			val posterMode = computed<String>(fun(): String {
				when (props.objectFit) {
					"fill" -> return "scaleToFill"
					"cover" -> return "aspectFill"
					"contain" -> return "aspectFit"
					else -> return "aspectFit"
				}
			})
			// 以引用持有，供各组合函数在赋值后读取
			val brightness = ObjectRef<Brightness>()
			// Created right away so that the gesture helper receives a live object whose current
			// brightness seeds both brightnessOld and brightnessNew.
			brightness.element = Brightness()
			// Stays empty until the native view's init event; until then play, seek, mute and the
			// prop watchers all reach it through ?. and do nothing.
			val video = ObjectRef<Video>()
			val rootRef = ref<UniElement?>(null)
			val containerRef = ref<UniElement?>(null)
			val slotsRef = ref<UniElement?>(null)
			val progressRef = ref<UniElement?>(null)
			val progressBarRef = ref<UniElement?>(null)
			val playedRef = ref<UniElement?>(null)
			// Read once during setup; its status bar height and pixel ratio are used again each
			// time fullscreenchange runs.
			val windowInfo = getWindowInfo()
			val danmakuRef = ref<VueComponent?>(null)
			// Top offset in pixels for the gesture toasts. fullscreenchange sets it to the status
			// bar height in vertical fullscreen and to 0 in every other case.
			val safeTop = ref<Number>(0)
			// Carries the initial src and poster into the Video constructor; later changes to
			// these props reach the player through the watchers in gen_useVideo_fn.
			val options = BuilderVideoOptions(props.src, props.poster)
			// 实例化和video相关的
			val instance = getCurrentInstance()
			// The component uid, or the current timestamp when there is no instance. It suffixes
			// every bus event name and is also handed to Video in onInit, so each player on a page
			// listens on its own names.
			val eventSeed = instance?.uid ?: Date.now()
			// Both holders are filled only after gen_useGesture_fn runs below; the volume and
			// controls helpers receive them empty and read them later, at event time.
			val gestureState = ObjectRef<GestureState>()
			val useGestureReturn = ObjectRef<UseGestureReturn>()
			// Built first because its state and its play/pause/seek/mute functions feed every
			// helper that follows.
			var useVideoReturn = gen_useVideo_fn(props, video)
			val videoState = useVideoReturn.state
			// Needs gestureState, which is still empty here, so that fullscreenchange can write
			// the measured container rect into it once a change happens.
			val useFullScreenReturn = gen_useFullscreen_fn(video, rootRef, containerRef, danmakuRef, gestureState, safeTop, windowInfo, __ins)
			val fullscreenState = useFullScreenReturn.state
			// Always null, so the title bar's style falls back to an empty map in the render
			// function.
			val titleBarStyle = computed(fun(): UTSJSONObject? {
				return null;
			})
			// Receives the empty gesture holder; it is dereferenced only when a volume toast is
			// shown, which can happen only after setup has finished.
			val useVolumeReturn = gen_useVolume_fn(fullscreenState, video, useGestureReturn, gestureState)
			val volumeState = useVolumeReturn.state
			// Passed as a function reference so that the gesture helper can build a fresh
			// double-click detector whenever enablePlayGesture turns on.
			val useDoubleClickFn = ::useDoubleClick
			val controlsState = ObjectRef<ControlsState>()
			// The seek callback reads gestureState lazily, which is why a lambda is passed instead
			// of the state itself; gestureState.element is assigned only after the gesture setup below.
			var useControlsReturn = gen_useControls_fn(props, videoState, useVideoReturn, controlsState, fullscreenState, rootRef, gestureState, __ins, progressBarRef, fun(value: Number) {
				handleControlsSeek(gestureState, value)
			})
			// Must be assigned before the gesture setup below, which reads controlsState.element
			// directly to learn whether the progress ball is being dragged.
			controlsState.element = useControlsReturn.state
			useGestureReturn.element = gen_useGesture_fn(brightness.element, videoState, fullscreenState, props, volumeState, useVolumeReturn, controlsState.element, useControlsReturn, useVideoReturn, containerRef, eventSeed, useDoubleClickFn)
			// From this point every holder is filled, so the lambdas captured earlier (the seek
			// callback and the volume toast) can dereference gestureState safely.
			gestureState.element = useGestureReturn.element.state
			// Copies and time-sorts the danmu list once, at this point; a later change to the
			// danmuList prop is not picked up.
			val useDanmuReturn = gen_useDanmu_fn(props, rootRef, danmakuRef, videoState)
			val danmuState = useDanmuReturn.state
			// Returns a computed flag that is true while a horizontal seek gesture or a ball drag
			// is active; the progress bar styling and the time toast both read it.
			val progressing = gen_useProgressing_fn(gestureState, controlsState, videoState, useControlsReturn)
			val inited = ref<Boolean>(false)
			// Wired to the native-view element's init event; it creates the Video wrapper around
			// the native element with the current props.
			fun onInit(e: UniNativeViewInitEvent) {
				return gen_onInit_fn(video, props, options, eventSeed, inited, e)
			}
			
			val stopPlayableTimeout = ref<Number>(0)
			val playableTimeout = ref<Number>(0)
			
			// Builds per-instance bus names from the prefix and the seed in base 10; a seed of 3
			// gives "__UNIVIDEO_ON_TIME_UPDATE_3". Every handler below follows the same pattern.
			val ON_TIME_UPDATE_EVENT_NAME = "__UNIVIDEO_ON_TIME_UPDATE_${eventSeed.toString(10)}"
			
			// Each bus handler is kept in a val so that the very same function reference can be
			// passed to $off on unmount; a new lambda there would not remove the registration.
			val onTimeUpdate = fun(time: Number) {
				return handleTimeUpdate(videoState, rootRef, useDanmuReturn, __ins, time)
			}
			
			val ON_PLAY_EVENT_NAME = "__UNIVIDEO_ON_PLAY_${eventSeed.toString(10)}"
			
			val onPlay = fun() {
				return handlePlay(videoState, useControlsReturn, rootRef, __ins)
			}
			
			val ON_PAUSE_EVENT_NAME = "__UNIVIDEO_ON_PAUSE_${eventSeed.toString(10)}"
			
			val onPause = fun() {
				return handlePause(videoState, useControlsReturn, rootRef, __ins)
			}
			
			val ON_ERROR_EVENT_NAME = "__UNIVIDEO_ON_ERROR_${eventSeed.toString(10)}"
			
			val onError = fun(message: String?) {
				return handleError(videoState, useControlsReturn, rootRef, __ins, message)
			}
			
			val ON_ENDED_EVENT_NAME = "__UNIVIDEO_ON_ENDED_${eventSeed.toString(10)}"
			
			val onEnded = fun() {
				return handleEnded(videoState, useControlsReturn, rootRef, __ins)
			}
			
			val ON_PREPARED_EVENT_NAME = "__UNIVIDEO_ON_PREPARED_${eventSeed.toString(10)}"
			
			val onPrepared = fun(duration: Number) {
				return handlePrepared(videoState, props, useVideoReturn, video, duration)
			}
			
			val ON_SEND_DANMU_EVENT_NAME = "__UNIVIDEO_SEND_DANMU_${eventSeed.toString(10)}"
			
			val onSendDanmu = fun(data: UTSJSONObject) {
				return handleSendDanmu(useDanmuReturn, data)
			}
			
			val ON_WAITING_EVENT_NAME = "__UNIVIDEO_ON_WAITING_${eventSeed.toString(10)}"
			
			val onWaiting = fun() {
				return handleWaiting(videoState, rootRef, __ins)
			}
			
			val ON_PROGRESS_EVENT_NAME = "__UNIVIDEO_ON_PROGRESS_${eventSeed.toString(10)}"
			
			val onProgress = fun(time: Number) {
				return handleProgress(rootRef, __ins, time)
			}
			
			val ON_REQUEST_FULLSCREEN_EVENT_NAME = "__UNIVIDEO_REQUEST_FULLSCREEN_${eventSeed.toString(10)}"
			
			val onRequestFullscreen = fun(data: UTSJSONObject) {
				return handleRequestFullscreen(rootRef, fullscreenState, useFullScreenReturn, data)
			}
			
			val ON_EXIT_FULLSCREEN_EVENT_NAME = "__UNIVIDEO_EXIT_FULLSCREEN_${eventSeed.toString(10)}"
			
			// Uses the page that owns the root element and falls back to the top page of the
			// stack. If neither exists nothing happens; fullscreen becomes false only inside the
			// page's exit callback.
			val onExitFullscreen = fun() {
				var page : UniPage? = rootRef.value?.uniPage
				if (page == null) {
					val pages = currentPages
					if (pages.length > 0) {
						page = pages[pages.length - 1]
					}
				}
				page?.exitFullscreen(ExitFullscreenOptions(fun() {
					fullscreenState.fullscreen = false
				}))
			}
			
			// Registered during setup rather than on mount, so events can arrive before the first
			// render has finished; each registration is removed in the unmount hook below.
			`$on`(ON_TIME_UPDATE_EVENT_NAME, onTimeUpdate)
			`$on`(ON_PLAY_EVENT_NAME, onPlay)
			`$on`(ON_PAUSE_EVENT_NAME, onPause)
			`$on`(ON_ERROR_EVENT_NAME, onError)
			`$on`(ON_ENDED_EVENT_NAME, onEnded)
			`$on`(ON_PREPARED_EVENT_NAME, onPrepared)
			`$on`(ON_SEND_DANMU_EVENT_NAME, onSendDanmu)
			`$on`(ON_WAITING_EVENT_NAME, onWaiting)
			`$on`(ON_PROGRESS_EVENT_NAME, onProgress)
			`$on`(ON_REQUEST_FULLSCREEN_EVENT_NAME, onRequestFullscreen)
			`$on`(ON_EXIT_FULLSCREEN_EVENT_NAME, onExitFullscreen)
			
			// ========== 清理 ==========
			onBeforeUnmount(fun() {
				// 取消注册uni原生事件
				`$off`(ON_TIME_UPDATE_EVENT_NAME, onTimeUpdate)
				`$off`(ON_PLAY_EVENT_NAME, onPlay)
				`$off`(ON_PAUSE_EVENT_NAME, onPause)
				`$off`(ON_ERROR_EVENT_NAME, onError)
				`$off`(ON_ENDED_EVENT_NAME, onEnded)
				`$off`(ON_PREPARED_EVENT_NAME, onPrepared)
				`$off`(ON_SEND_DANMU_EVENT_NAME, onSendDanmu)
				`$off`(ON_WAITING_EVENT_NAME, onWaiting)
				`$off`(ON_PROGRESS_EVENT_NAME, onProgress)
				`$off`(ON_REQUEST_FULLSCREEN_EVENT_NAME, onRequestFullscreen)
				`$off`(ON_EXIT_FULLSCREEN_EVENT_NAME, onExitFullscreen)
				// 销毁video
				video.element?.destroy()
				// 关闭屏幕常亮
				setKeepScreenOn(SetKeepScreenOnOptions(false))
			})
			// The render function. The root element toggles the controls on click, and the
			// container handles touches and taps for gestures. Each optional overlay renders
			// either the element or a v-if comment placeholder, so the children keep stable
			// positions.
			return fun(): Any? {
				val _component_loading = resolveComponent("loading")
				// The root tag must match the name registered in registerComponent. A tap that
				// reaches this root schedules a controls toggle, which is why the overlay bars
				// stop propagation.
				return _cE("uni-video-element", _uM("class" to "uni-video", "ref_key" to "rootRef", "ref" to rootRef, "onClick" to unref(useControlsReturn).toggleControls, "onFullscreenchange" to unref(useFullScreenReturn).fullscreenchange), _uA(
					_cE("view", _uM("class" to "uni-video-container", "ref_key" to "containerRef", "ref" to containerRef, "onClick" to unref(useGestureReturn.element).onClick, "onTouchstart" to unref(useGestureReturn.element).onTouchstart, "onTouchmove" to unref(useGestureReturn.element).onTouchmove, "onTouchend" to unref(useGestureReturn.element).onTouchend, "onTouchcancel" to unref(useGestureReturn.element).onTouchend, "onFullscreenchange" to unref(useFullScreenReturn).fullscreenchange), _uA(
						if (isTrue((props.showLoading && unref(videoState).start && unref(videoState).loading))) {
							// Shown only when showLoading is enabled, playback has started and the
							// state is loading.
							_cE("view", _uM("key" to 0, "class" to "uni-video-loading", "style" to _nS(_uM("justify-content" to "center", "align-items" to "center"))), _uA(
								_cV(_component_loading, _uM("style" to _nS(_uM("width" to "54px", "height" to "54px", "border-color" to "#d3d3d3"))), null, 8, _uA(
									"style"
								))
							), 4)
						} else {
							// A comment placeholder stands in for every absent conditional branch,
							// so sibling positions stay the same whichever branches are shown.
							_cC("v-if", true)
						}
						,
						_cE("native-view", _uM("class" to "native-view-video", "onInit" to ::onInit), null, 32),
						if (isTrue(((_ctx.poster != null) && !unref(videoState).start))) {
							// The poster covers the view only until playback starts; its fit
							// follows objectFit through posterMode.
							_cE("image", _uM("key" to 1, "class" to "uni-video-poster", "src" to _ctx.poster, "mode" to unref(posterMode), "fade-show" to false), null, 8, _uA(
								"src",
								"mode"
							))
						} else {
							_cC("v-if", true)
						}
						,
						if (isTrue((unref(videoState).start && unref(danmuState).enable))) {
							// Mounted only once playback has started and danmu is enabled, so
							// danmakuRef is null at other times; sendDanmu and fullscreenchange
							// both handle that case.
							_cV(unref(UniDanmakuComponentClass), _uM("key" to 2, "ref_key" to "danmakuRef", "ref" to danmakuRef), null, 512)
						} else {
							_cC("v-if", true)
						}
						,
						if (isTrue((unref(fullscreenState).fullscreen && unref(useControlsReturn).controlsShow.value))) {
							// The title bar appears only in fullscreen while the controls are
							// visible. Its click wrapper keeps a tap on it from reaching the root
							// and toggling the controls.
							_cE("view", _uM("key" to 3, "ref" to "titleBarRef", "class" to "uni-video-bar_outside uni-video-title-bar_outside", "style" to _nS(unref(titleBarStyle) ?: _uM<String, Any?>()), "onClick" to ::eventWrapper), _uA(
								_cE("view", _uM("class" to "uni-video-bar_container"), _uA(
									_cE("view", _uM("class" to "uni-video-bar"), _uA(
										_cE("view", _uM("class" to "uni-video-volume-button", "onClick" to fun(){
											// Exits through the Video wrapper rather than the
											// page, and the fullscreen flag follows from the
											// resulting events.
											unref(useFullScreenReturn).exitFullscreen()
										}), _uA(
											_cE("text", _uM("class" to "uni-icon uni-video-back-button-icon"), _tD(ICON_BACK))
										), 8, _uA(
											"onClick"
										)),
										_cE("view", _uM("class" to "uni-video-title-view"), _uA(
											_cE("text", _uM("class" to "uni-video-title"), _tD(_ctx.title), 1)
										))
									))
								))
							), 4)
						} else {
							_cC("v-if", true)
						}
						,
						if (isTrue(unref(useControlsReturn).controlsShow.value)) {
							// The bottom bar follows controlsShow, which is false while the center
							// play button is visible. The controls slot is rendered even when
							// every built-in button is turned off.
							_cE("view", _uM("key" to 4, "ref" to "controlsBarRef", "class" to _nC(_uM("uni-video-bar_outside" to true, "uni-video-fullscreen-bar_outside" to unref(fullscreenState).fullscreen)), "onClick" to ::eventWrapper), _uA(
								(if (isTrue(props.showPlayBtn || props.showProgress || props.showMuteBtn || props.danmuBtn || props.showFullscreenBtn)) {
									_cE("view", _uM("key" to 0, "class" to "uni-video-bar_container"), _uA(
										_cE("view", _uM("class" to _nC(_uM("uni-video-bar" to true, "uni-video-bar_fullscreen" to unref(fullscreenState).fullscreen))), _uA(
											_cE("view", _uM("class" to "uni-video-controls", "onClick" to fun(e: UniPointerEvent){
												// A tap anywhere in the control row stops
												// propagation and cancels a pending controls toggle
												// timer.
												handleControlsClick(Companion::eventWrapper, useControlsReturn, e)
											}), _uA(
												if (isTrue((props.showPlayBtn && !unref(videoState).error))) {
													// The play/pause button is hidden after an error, so
													// only the center button or a src change can restart
													// playback.
													_cE("view", _uM("key" to 0, "class" to "uni-video-control-button", "onClick" to unref(useVideoReturn).toggle), _uA(
														_cE("text", _uM("class" to "uni-video-icon uni-video-control-button-icon"), _tD((if (!unref(videoState).playing) {
															ICON_PLAY
														} else {
															ICON_PAUSE
														})), 1)
													), 8, _uA(
														"onClick"
													))
												} else {
													_cC("v-if", true)
												}
												,
												if (isTrue(props.showProgress)) {
													_cE("view", _uM("key" to 1, "class" to "uni-video-current-time"), _uA(
														_cE("text", _uM("class" to "uni-video-current-time-text"), _tD(formatTime(unref(videoState).currentTime)), 1)
													))
												} else {
													_cC("v-if", true)
												}
												,
												if (isTrue(props.showProgress)) {
													// Tapping the bar seeks in proportion to where it
													// was hit. The played fill scales by progress/100
													// and the ball moves by progress percent, so
													// progress 25 gives scaleX(0.25) and
													// translateX(25%).
													_cE("view", _uM("key" to 2, "class" to "uni-video-progress-container", "ref_key" to "progressRef", "ref" to progressRef, "onClick" to unref(useControlsReturn).clickProgress), _uA(
														_cE("view", _uM("ref_key" to "progressBarRef", "ref" to progressBarRef, "class" to _nC(_uM("uni-video-progress" to true, "uni-video-progress-progressing" to unref(progressing)))), _uA(
															_cE("view", _uM("flatten" to "", "class" to "uni-video-progress-bar-container"), _uA(
																_cE("view", _uM("flatten" to "", "class" to "uni-video-progress-buffered")),
																_cE("view", _uM("flatten" to "", "ref_key" to "playedRef", "ref" to playedRef, "class" to "uni-video-progress-played", "style" to _nS(_uM("transform" to "scaleX(" + (unref(videoState).progress / 100).toString(10) + ")"))), null, 4)
															)),
															_cE("view", _uM("class" to "uni-video-ball-container", "style" to _nS(_uM("transform" to "translateX(" + unref(videoState).progress.toString(10) + "%)"))), _uA(
																_cE("view", _uM("class" to _nC(_uM("uni-video-ball" to true, "uni-video-ball-progressing" to unref(progressing))), "onTouchstart" to unref(useControlsReturn).onBallTouchstart, "onTouchmove" to unref(useControlsReturn).onBallTouchmove, "onTouchend" to unref(useControlsReturn).onBallTouchend, "onTouchcancel" to unref(useControlsReturn).onBallTouchend), _uA(
																	_cE("view", _uM("class" to _nC(_uM("uni-video-inner" to true, "uni-video-ball-progressing" to unref(progressing)))), null, 2)
																), 42, _uA(
																	"onTouchstart",
																	"onTouchmove",
																	"onTouchend",
																	"onTouchcancel"
																))
															), 4)
														), 2)
													), 8, _uA(
														"onClick"
													))
												} else {
													_cC("v-if", true)
												}
												,
												if (isTrue(props.showProgress)) {
													_cE("view", _uM("key" to 3, "class" to "uni-video-duration"), _uA(
														_cE("text", _uM("class" to "uni-video-current-time-text"), _tD(formatTime(unref(videoState).currentDuration)), 1)
													))
												} else {
													_cC("v-if", true)
												}
											), 8, _uA(
												"onClick"
											)),
											if (isTrue(props.showMuteBtn)) {
												_cE("view", _uM("key" to 0, "class" to "uni-video-volume-button", "onClick" to fun(){
													// Flips the muted ref and the native mute flag
													// together, using the ref's current value.
													unref(useVideoReturn).mute(!unref(useVideoReturn).muted.value);
												}), _uA(
													_cE("text", _uM("class" to "uni-video-icon uni-video-volume-button-icon"), _tD((if (unref(useVideoReturn).muted.value) {
														ICON_VOLUME_MUTE
													} else {
														ICON_VOLUME
													})), 1)
												), 8, _uA(
													"onClick"
												))
											} else {
												_cC("v-if", true)
											}
											,
											if (isTrue(props.danmuBtn)) {
												_cE("view", _uM("key" to 1, "class" to "uni-video-danmu-button", "onClick" to unref(useDanmuReturn).toggleDanmu), _uA(
													_cE("text", _uM("class" to "uni-video-icon uni-video-danmu-button-icon"), _tD((if (unref(danmuState).enable) {
														ICON_DANMU_ACTIVE
													} else {
														ICON_DANMU
													})), 1)
												), 8, _uA(
													"onClick"
												))
											} else {
												_cC("v-if", true)
											}
											,
											if (isTrue(props.showFullscreenBtn)) {
												_cE("view", _uM("key" to 2, "class" to "uni-video-fullscreen-btn", "onClick" to fun(){
													// toggleFullscreen reads only the current fullscreen
													// state to choose a direction.
													unref(useFullScreenReturn).toggleFullscreen(!unref(fullscreenState).fullscreen);
												}), _uA(
													_cE("text", _uM("class" to "uni-video-icon uni-video-fullscreen-icon"), _tD((if (!unref(fullscreenState).fullscreen) {
														ICON_FULLSCREEN
													} else {
														ICON_FULLSCREEN_CLOSE
													})), 1)
												), 8, _uA(
													"onClick"
												))
											} else {
												_cC("v-if", true)
											}
										), 2)
									))
								} else {
									_cC("v-if", true)
								}
								),
								renderSlot(_ctx.`$slots`, "controls")
							), 2)
						} else {
							_cC("v-if", true)
						}
						,
						if (isTrue(unref(useControlsReturn).centerPlayBtnShow.value)) {
							// Starts playback and then stops the tap from reaching the root, so
							// the controls are not toggled at the same moment.
							_cE("text", _uM("key" to 5, "class" to "uni-video-icon uni-video-cover-play-button", "onClick" to fun(e: UniPointerEvent){
								handleCoverPlayClick(Companion::eventWrapper, useVideoReturn, e)
							}), _tD(ICON_PLAY), 8, _uA(
								"onClick"
							))
						} else {
							_cC("v-if", true)
						}
						,
						if (isTrue(((unref(gestureState.element).gestureType != "none") || unref(volumeState).showToast))) {
							// The toast layer appears during any classified gesture or while the
							// volume toast is active; it stops clicks so that they do not toggle
							// the controls.
							_cE("view", _uM("key" to 6, "class" to "uni-video-loading", "onClick" to ::eventWrapper), _uA(
								if (isTrue((unref(gestureState.element).gestureType == "brightness"))) {
									// The brightness bar's width is brightness as a percentage, so
									// 0.4 gives "40%". The icon is hidden in thin mode, and the
									// margin sits 5px below safeTop.
									_cE("view", _uM("key" to 0, "class" to _nC(_uM("uni-video-toast-container" to true, "uni-video-toast-container-thin" to unref(gestureState.element).toastThin)), "style" to _nS(_uM("marginTop" to "" + (unref(safeTop) + 5).toString(10) + "px"))), _uA(
										withDirectives(_cE("text", _uM("class" to "uni-video-icon uni-video-toast-icon"), _tD(ICON_BRIGHTNESS), 512), _uA(
											_uA<Any?>(
												vShow,
												!unref(gestureState.element).toastThin
											)
										)),
										_cE("view", _uM("class" to "uni-video-toast-draw", "style" to _nS(_uM("width" to "" + (unref(gestureState.element).brightnessNew * 100).toString(10) + "%"))), null, 4)
									), 6)
								} else {
									_cC("v-if", true)
								}
								,
								if (isTrue(((unref(volumeState).showToast || (unref(gestureState.element).gestureType == "volume")) && unref(fullscreenState).fullscreen))) {
									// The volume toast appears only in fullscreen. Its width is
									// the level over the maximum, so level 6 with a maximum of 15
									// gives "40%".
									_cE("view", _uM("key" to 1, "class" to _nC(_uM("uni-video-toast-container" to true, "uni-video-toast-container-thin" to unref(gestureState.element).toastThin)), "style" to _nS(_uM("marginTop" to "" + (unref(safeTop) + 5).toString(10) + "px"))), _uA(
										if (isTrue((!unref(gestureState.element).toastThin && (unref(volumeState).currentVolumeLevel > 0) && (unref(volumeState).showToast || (unref(gestureState.element).gestureType == "volume"))))) {
											// A level above 0 shows the volume icon and 0 shows
											// the mute icon; thin mode shows no icon.
											_cE("text", _uM("key" to 0, "class" to "uni-video-icon uni-video-toast-icon"), _tD(ICON_VOLUME))
										} else if (isTrue(!unref(gestureState.element).toastThin)) {
											_cE("text", _uM("key" to 1, "class" to "uni-video-icon uni-video-toast-icon"), _tD(ICON_VOLUME_MUTE))
										} else {
											_cC("v-if", true)
										},
										_cE("view", _uM("class" to "uni-video-toast-draw", "style" to _nS(_uM("width" to "" + (unref(volumeState).currentVolumeLevel / unref(volumeState).maxVolume * 100).toString(10) + "%"))), null, 4)
									), 6)
								} else {
									_cC("v-if", true)
								}
							))
						} else {
							_cC("v-if", true)
						}
						,
						if (isTrue(unref(progressing))) {
							// While seeking it shows the target time from the gesture state over
							// the effective duration, for example "01:00/ 02:00".
							_cE("view", _uM("key" to 7, "class" to _nC(_uM("uni-video-toast" to true, "uni-video-toast-progress" to unref(progressing)))), _uA(
								_cE("view", _uM("class" to "uni-video-toast-title"), _uA(
									_cE("text", _uM("class" to "uni-video-toast-title-current-time uni-video-toast-title-text"), _tD(formatTime(unref(gestureState.element).currentTimeNew)), 1),
									_cE("text", _uM("class" to "uni-video-toast-title-text"), "/ " + _tD(formatTime(unref(videoState).currentDuration)), 1)
								))
							), 2)
						} else {
							_cC("v-if", true)
						}
						,
						_cE("view", _uM("class" to "uni-video-slots", "ref_key" to "slotsRef", "ref" to slotsRef), _uA(
							renderSlot(_ctx.`$slots`, "default")
						), 512)
					), 40, _uA(
						"onClick",
						"onTouchstart",
						"onTouchmove",
						"onTouchend",
						"onTouchcancel",
						"onFullscreenchange"
					))
				), 40, _uA(
					"onClick",
					"onFullscreenchange"
				))
			}
		}
		
		/**
		 * The tag name under which the component is registered.
		 */
		var name: String = "video"
		
		/**
		 * Built once, on first access, by normalizing the style sheets into a selector-to-property
		 * map.
		 */
		val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
			_nCS(_uA(
				styles0
			))
		}
		
		var inheritAttrs: Boolean = true
		
		var inject: Map<String, Map<String, Any?>> = _uM()
		
		/**
		 * Every event that setup emits through the emit helper must be declared here.
		 */
		var emits: Map<String, Any?> = _uM("play" to null, "pause" to null, "ended" to null, "waiting" to null, "timeupdate" to null, "fullscreenchange" to null, "error" to null, "progress" to null, "fullscreenclick" to null, "controlstoggle" to null)
		
		/**
		 * src and objectFit are required; direction has no type, so any value passes. duration,
		 * poster, title and header have no default and so can be null.
		 */
		var props: Map<String, Map<String, Any?>> = _nP(_uM("src" to _uM("type" to "String", "required" to true), "duration" to _uM("type" to "Number", "required" to false), "controls" to _uM("type" to "Boolean", "required" to false, "default" to true), "danmuList" to _uM("type" to "Array", "required" to false, "default" to UTSArray<Any?>()), "danmuBtn" to _uM("type" to "Boolean", "required" to false, "default" to false), "enableDanmu" to _uM("type" to "Boolean", "required" to false, "default" to false), "autoplay" to _uM("type" to "Boolean", "required" to false, "default" to false), "loop" to _uM("type" to "Boolean", "required" to false, "default" to false), "muted" to _uM("type" to "Boolean", "required" to false, "default" to false), "objectFit" to _uM("type" to "String", "required" to true, "default" to "contain"), "poster" to _uM("type" to "String", "required" to false), "direction" to _uM("required" to false, "default" to (90)), "showProgress" to _uM("type" to "Boolean", "required" to false, "default" to true), "initialTime" to _uM("type" to "Number", "required" to false, "default" to (0)), "showFullscreenBtn" to _uM("type" to "Boolean", "required" to false, "default" to true), "pageGesture" to _uM("type" to "Boolean", "required" to false, "default" to false), "vslideGesture" to _uM("type" to "Boolean", "required" to false, "default" to false), "vslideGestureInFullscreen" to _uM("type" to "Boolean", "required" to false, "default" to true), "enableProgressGesture" to _uM("type" to "Boolean", "required" to false, "default" to true), "showPlayBtn" to _uM("type" to "Boolean", "required" to false, "default" to true), "showCenterPlayBtn" to _uM("type" to "Boolean", "required" to false, "default" to true), "showLoading" to _uM("type" to "Boolean", "required" to false, "default" to true), "showMuteBtn" to _uM("type" to "Boolean", "required" to false, "default" to false), "enablePlayGesture" to _uM("type" to "Boolean", "required" to false, "default" to false), "title" to _uM("type" to "String", "required" to false), "httpCache" to _uM("type" to "Boolean", "required" to false, "default" to false), "header" to _uM("type" to "UTSJSONObject", "required" to false), "codec" to _uM("type" to "String", "required" to false, "default" to "hardware")))
		
		/**
		 * Lists exactly the props that declare a default in the map above, 23 of them; keep the
		 * two in step when adding a defaulted prop.
		 */
		var propsNeedCastKeys: UTSArray<String> = _uA<String>("controls", "danmuList", "danmuBtn", "enableDanmu", "autoplay", "loop", "muted", "objectFit", "direction", "showProgress", "initialTime", "showFullscreenBtn", "pageGesture", "vslideGesture", "vslideGestureInFullscreen", "enableProgressGesture", "showPlayBtn", "showCenterPlayBtn", "showLoading", "showMuteBtn", "enablePlayGesture", "httpCache", "codec")
		
		var components: Map<String, CreateVueComponent> = _uM()

		/**
		 * Maps the custom root tag to a view component class and to an element class.
		 */
		fun registerComponent() {
			// This registers the tag name used as the root element of the render function; the two strings
			// must stay identical.
			UniSDKEngine.registerUniComponent("uni-video-element", ViewComponent::class.java, UniVideoElement::class.java)
		}

		/**
		 * Runs the optional handler first and then stops propagation, so the handler still sees
		 * the event even though the root never receives it.
		 */
		fun eventWrapper(event: UniPointerEvent, fn: ((event: UniPointerEvent) -> Unit)?) {
			if (fn != null) {
				fn(event)
			}
			// keep the event from reaching parent elements
			event.stopPropagation()
		}

		/**
		 * Walks up the parent chain from target. It is true when target is the parent itself or
		 * lies beneath it, and false for a null target or once the top is passed.
		 */
		fun isChildOfElement(target: UniElement?, parent: UniElement?): Boolean {
			var t: UniElement? = target
			while(t != null){
				if (t == parent) {
					return true
				}
				t = t.getParentElement()
			}
			return false
		}

		/**
		 * A null time is treated as 0, which formats as "00:00".
		 */
		fun formatTimeValue(time: Number?): String {
			return formatTime(time ?: 0)
		}

		/**
		 * Forwards the arguments as a spread, so each becomes a separate emit argument rather than
		 * one array.
		 */
		fun emit(__ins: ComponentInternalInstance, event: String, vararg do_not_transform_spread: Any?) {
			__ins.emit(event, *do_not_transform_spread)
		}

		/**
		 * Marks start at once so that the poster hides; loading stays unchanged once the media is
		 * prepared, and an earlier error keeps loading false.
		 */
		fun playVideo(state: VideoState, video: Ref.ObjectRef<Video>, event: UniPointerEvent) {
			// show the loading state until the media is prepared, unless it already failed
			if (!state.prepared) {
				state.loading = !state.error
			}
			state.start = true
			video.element?.play()
		}

		fun pauseVideo(video: Ref.ObjectRef<Video>, event: UniPointerEvent) {
			video.element?.pause()
		}

		/**
		 * Chooses the action from state.playing, so a playing state pauses and any other state
		 * plays.
		 */
		fun togglePlay(state: VideoState, pause: (event: UniPointerEvent) -> Unit, play: (event: UniPointerEvent) -> Unit, event: UniPointerEvent) {
			if (state.playing) {
				pause(event)
			} else {
				play(event)
			}
		}

		// Setup helpers that wire up the video player state, its watchers and its fullscreen handling.

		private fun gen_useVideo_fn(props: UniVideoComponent, video: ObjectRef<Video>): UseVideoReturn {
			// Creates the video state and its control functions, then installs prop watchers after
			// mount. play and pause update state.playing at once instead of waiting for the native
			// events, which later confirm it through handlePlay and handlePause.
			val muted = ref(false)
			// The src in the state is taken from props here; after that the src watcher resets the
			// state each time the prop changes.
			val state = reactive<VideoState>(VideoState(false, props.src, false, 0, 0, 0, 0, 0, false, true, false, false))
			val play = fun(_: UniPointerEvent){
				video.element?.play()
				state.playing = true
			}
			val pause = fun(_: UniPointerEvent){
				video.element?.pause()
				state.playing = false
			}
			// Compares with !== true, so any non-true playing value counts as paused and leads to
			// play.
			val toggle = fun(event: UniPointerEvent){
				if (state.playing !== true) {
					play(event)
				} else {
					pause(event)
				}
			}
			// NaN positions are dropped. For example, a tap on a zero-width bar gives 0/0 = NaN in
			// handleControlsClick, and no seek happens.
			val seek = fun(position: Number){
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
			// The ref drives the mute icon and the native flag drives the sound, so both are
			// written together.
			val mute = fun(isMuted: Boolean){
				muted.value = isMuted
				video.element?.muted = isMuted
			}
			// Each holder keeps a watcher's stop function, which is assigned only after mount;
			// unmount calls them through ?. so a component removed before the next tick causes no
			// failure.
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
			// Waiting for mount and the next tick lets the render, and often the native init,
			// finish first; every write still uses ?. because the video may not exist yet.
			onMounted(fun(){
				nextTick(fun(){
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
					// A new src clears every playback flag and counter before handing the source
					// to the player, so stale progress and error states never carry over.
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
					mutedStopHandle.element = watch(fun(): Boolean {
						return props.muted
					}
					, fun(isMuted: Boolean){
						mute(isMuted)
					}
					)
					posterStopHandle.element = watch(fun(): String? {
						return props.poster
					}
					, fun(poster: String?){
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
					// A positive duration prop overrides the measured one. With the prop at 30 and
					// a measured 120, currentDuration is 30; with the prop null or 0 it is 120.
					// immediate makes it run once straight away.
					durationStopHandle.element = watch(_uA(
						fun(): Number? {
							return state.duration
						},
						fun(): Number? {
							return props.duration
						}
					), fun(){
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
			// Stops the stored prop watchers when the component is torn down.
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
        
		/**
		 * Keeps the fullscreen flag and delegates entry and exit to the Video wrapper. After any
		 * fullscreen change it waits 500ms for layout to settle, then measures the container and
		 * updates everything that depends on its size.
		 */
		private fun gen_useFullscreen_fn(video: ObjectRef<Video>, rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, containerRef: io.dcloud.uniapp.vue.Ref<UniElement?>, danmakuRef: io.dcloud.uniapp.vue.Ref<VueComponent?>, gestureState: ObjectRef<GestureState>, safeTop: io.dcloud.uniapp.vue.Ref<Number>, windowInfo: GetWindowInfoResult, __ins: ComponentInternalInstance): UseFullscreenReturn {
			val pages = getCurrentPages()
			val page = ObjectRef<UniPage>()
			page.element = pages[pages.length - 1]
			val state = reactive<FullscreenState>(FullscreenState(fullscreen = false))
			val requestFullscreen = fun(options: RequestFullScreenOptions?){
				video.element?.requestFullscreen(options)
			}
			val exitFullscreen = fun(){
				video.element?.exitFullscreen()
			}
			// The direction comes from state.fullscreen: a true flag exits and a false one
			// requests with no options.
			val toggleFullscreen = fun(fullscreen: Boolean){
				if (state.fullscreen) {
					exitFullscreen()
				} else {
					requestFullscreen(null)
				}
			}
			// Leaving fullscreen on unmount keeps a destroyed player from holding the screen.
			onBeforeUnmount(exitFullscreen)
			onMounted(fun() {
				nextTick(fun() {
					// Replaces the page taken from the stack during setup with the page that owns
					// the root element, once that element exists.
					val currPage = rootRef.value?.uniPage
					if (currPage != null && page.element != currPage) {
						page.element = currPage
					}
				}
				)
			}
			)
			// After 500ms it measures the container and uses the rect five ways: it resizes the
			// danmaku, updates the gesture rect, sets safeTop and emits fullscreenchange, then
			// gives the player its pixel size. A 360×640 rect with pixel ratio 3 is vertical and
			// becomes 1080×1920.
			val fullscreenchange = fun(_: UniEvent){
				setTimeout(fun(){
					containerRef.value?.getBoundingClientRectAsync()?.then(fun(rect: DOMRect) {
						danmakuRef.value?.`$callMethod`("resize")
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
							safeTop.value = windowInfo.statusBarHeight
						} else {
							safeTop.value = 0
						}
						emit(__ins, "fullscreenchange", UniVideoFullScreenChangeEvent(rootRef.value!!, state.fullscreen, direction = if (isVertical) {
							"vertical"
						} else {
							"horizontal"
						}
						))
						video.element?.updateLayout(rect.width * windowInfo.pixelRatio, rect.height * windowInfo.pixelRatio)
					}
					)
				}
				, 500)
			}
			return UseFullscreenReturn(state = state, requestFullscreen = requestFullscreen, exitFullscreen = exitFullscreen, toggleFullscreen = toggleFullscreen, fullscreenchange = fullscreenchange)
		}
		/**
		 * Starts the one-second hide timer only when none is pending. When it fires it hides the
		 * volume toast, clears thin mode and resets the holder so that a new timer can start.
		 */
		private fun changeShowToast(
			showToastTimer : Ref.ObjectRef<Number?>,
			state: VolumeState,
			gestureState: Ref.ObjectRef<GestureState>
		): Unit {
			if (showToastTimer.element != null) {
				return
			}
			showToastTimer.element = setTimeout(fun () {
				state.showToast = false;
				gestureState.element!!.toastThin = false;
				showToastTimer.element = null
			}
			, 1000)
		}
		/**
		 * Shows the toast and restarts its hide timer, so the toast disappears one second after
		 * the last change rather than the first; it then asks the gesture helper to thin the
		 * toast.
		 */
		private fun useShowToast(
			state: VolumeState,
			clearChangeShowToast: () -> Unit,
			useGestureReturn: Ref.ObjectRef<UseGestureReturn>,
			showToastTimer : Ref.ObjectRef<Number?>,
			gestureState: Ref.ObjectRef<GestureState>,
		): Unit {
			state.showToast = true;
			clearChangeShowToast();
			changeShowToast(showToastTimer, state, gestureState);
			useGestureReturn.element!!.changeToastThin();
		}
		/**
		 * System volume changes update the level silently; only gesture-driven changes show the
		 * toast.
		 */
		private fun setCurrentVolumeFromEvent(
			state: VolumeState,
			volume: Number
		): Unit {
			state.currentVolumeLevel = volume;
		}
		/**
		 * Clamps to the range from the audio manager. With a range of 0 to 15, a request of 17
		 * becomes 15 and −2 becomes 0; the clamped value is both stored and sent to the player.
		 */
		private fun updateVolumeLevel(
			state: VolumeState,
			video : Ref.ObjectRef<Video>,
			clearChangeShowToast: () -> Unit,
			useGestureReturn: Ref.ObjectRef<UseGestureReturn>,
			showToastTimer : Ref.ObjectRef<Number?>,
			gestureState: Ref.ObjectRef<GestureState>,
			volume: Number
		): Unit {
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
		/**
		 * Seeds the volume range and the current level from an AudioManager and keeps the level in
		 * sync through its change callback. The returned updateVolume applies gesture changes with
		 * a toast, and clearChangeShowToast cancels a pending hide.
		 */
		private fun gen_useVolume_fn(
			fullscreenState: FullscreenState,
			video: Ref.ObjectRef<Video>,
			useGestureReturn: Ref.ObjectRef<UseGestureReturn>,
			gestureState: Ref.ObjectRef<GestureState>
		): UseVolumeReturn {
			val state = reactive(VolumeState(0, 0, 0, false, null));
			val showToastTimer = Ref.ObjectRef<Number?>();
			val clearChangeShowToast = fun () {
				if (showToastTimer.element != null) {
					clearTimeout(showToastTimer.element!!);
					showToastTimer.element = null
				}
			}
			// The range and the current level are read straight after construction, so the toast
			// and the clamping use the device values from the start.
			val audioManager = Ref.ObjectRef<AudioManager?>();
			audioManager.element = AudioManager();
			audioManager.element!!.onVolumeChange(fun (volume: Number) {
				setCurrentVolumeFromEvent(state, volume)
			}
			);
			state.minVolume = audioManager.element!!.minVolume;
			state.maxVolume = audioManager.element!!.maxVolume;
			state.currentVolumeLevel = audioManager.element!!.currentVolume;
			// Gives positionX −100 in fullscreen and null otherwise, and updates it whenever the
			// fullscreen flag changes.
			watchEffect(fun () {
				if (fullscreenState.fullscreen) {
					state.positionX = -100;
				} else {
					state.positionX = null;
				}
			}
			);
			// Removes the volume callback so that a destroyed component stops receiving updates.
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
		/**
		 * Two clicks at most 44px apart on each axis and at most 200ms apart form a double click.
		 * Clicks at t=1000 (100,100) and t=1150 (120,90) differ by 20, 10 and 150, so doubleClick
		 * fires and the stored click is cleared, which makes a third click start afresh.
		 */
		private fun handleDoubleClick(
			timeout: Ref.ObjectRef<Number>,
			lastSingleClick: Ref.ObjectRef<UniPointerEvent?>,
			PAGE_MAX: Number,
			TIME_MAX: Number,
			doubleClick: (event: UniPointerEvent) -> Unit,
			event: UniPointerEvent
		): Unit {
			// Cancels the expiry of the previous single click; the timer value is 0 before the
			// first click.
			clearTimeout(timeout.element);
			if (lastSingleClick.element != null && Math.abs(event.pageX - lastSingleClick.element!!.pageX) <= PAGE_MAX && Math.abs(event.pageY - lastSingleClick.element!!.pageY) <= PAGE_MAX && (event.timeStamp - lastSingleClick.element!!.timeStamp) <= TIME_MAX) {
				doubleClick(event);
				lastSingleClick.element = null;
			} else {
				lastSingleClick.element = event;
				timeout.element = setTimeout(fun () {
					lastSingleClick.element = null;
				}
				, TIME_MAX)
			}
		}
		/**
		 * TIME_MAX is returned so that the controls toggle can wait exactly that long, which gives
		 * a second tap the chance to cancel it.
		 */
		private fun useDoubleClick(doubleClick: (UniPointerEvent) -> Unit): UseDoubleClickReturn {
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
		/**
		 * Seeks to the tapped fraction of the target's width. With rect.x 20, width 200 and a tap
		 * at x 70, the offset is 50, the fraction 0.25, and for a 120s duration the seek goes to
		 * 30. Taps outside the width are ignored, and during playback the auto-hide timer
		 * restarts.
		 */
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
				if (offset >= 0 && offset <= width) {
					val percent = offset / width;
					useVideoReturn.seek(videoState.currentDuration * percent);
					if (videoState.playing) {
						autoHideEnd();
						autoHideStart()
					}
				}
			}
		}
		/**
		 * Cancels the delayed toggle scheduled by handleToggleControls, so a tap on the control
		 * row does not also hide or show the bar.
		 */
		private fun clearControlsTimer(
			controlsState: Ref.ObjectRef<ControlsState>,
			event: UniEvent
		): Unit {
			clearTimeout(controlsState.element!!.toggleControlsTimer);
		}
		/**
		 * Flips visibility and emits controlstoggle with the new value; it expects the root
		 * element to be mounted.
		 */
		private fun toggleControlsVisibility(
			controlsVisible: io.dcloud.uniapp.vue.Ref<Boolean>,
			rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>,
			instance: ComponentInternalInstance
		): Unit {
			val nextVisible = !controlsVisible.value;
			controlsVisible.value = nextVisible;
			emit(instance, "controlstoggle", UniVideoControlsToggleEvent(rootRef.value!!, nextVisible));
		}
		/**
		 * In fullscreen it emits fullscreenclick at once with the screen point and container size.
		 * The visibility toggle waits for doubleClickTime, which is 0 or 200ms, so that a double
		 * tap can cancel it with clearTimeout.
		 */
		private fun handleToggleControls(
			fullscreenState: FullscreenState,
			rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>,
			gestureState: Ref.ObjectRef<GestureState>,
			state: ControlsState,
			instance: ComponentInternalInstance,
			controlsVisible: io.dcloud.uniapp.vue.Ref<Boolean>,
			event: UniPointerEvent
		): Unit {
			if (fullscreenState.fullscreen) {
				emit(instance, "fullscreenclick", UniVideoFullScreenClickEvent(rootRef.value!!, event.screenX, event.screenY, gestureState.element!!.containerRect.width, gestureState.element!!.containerRect.height));
			}
			val toggle = fun () {
				toggleControlsVisibility(controlsVisible, rootRef, instance)
			}
			state.toggleControlsTimer = setTimeout(toggle, gestureState.element!!.doubleClickTime)
		}
		/**
		 * Starts the three-second hide timer when the watched condition becomes true and cancels
		 * it when it becomes false.
		 */
		private fun handleAutoHide(
			autoHideStart: () -> Unit,
			autoHideEnd: () -> Unit,
			autoHide: Boolean
		): Unit {
			if (autoHide) {
				autoHideStart()
			} else {
				autoHideEnd()
			}
		}
		/**
		 * touching is captured before being reset. A seek is made only when the ball was actually
		 * dragged, which is when moveOnce is false, and then it goes to the progress set during
		 * the drag.
		 */
		private fun handleBallTouchend(
			state: ControlsState,
			moveOnce: Ref.BooleanRef,
			useVideoReturn: UseVideoReturn,
			videoState: VideoState,
			event: UniTouchEvent
		): Unit {
			val touching = state.touching;
			state.controlsTouching = false;
			state.touching = false;
			if (touching && !moveOnce.element) {
				event.stopPropagation();
				useVideoReturn.seek(videoState.currentDuration * videoState.progress / 100);
			}
		}
		/**
		 * Moves progress by the drag distance as a share of the cached bar width. Starting at 40
		 * and dragging 50px on a 250px bar gives 40 + 20 = 60, clamped to 0–100. The seeking
		 * callback feeds the previewed time, and preventDefault outside fullscreen stops the page
		 * from scrolling.
		 */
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
			// Ignores moves that arrive after the drag was ended or without a touchstart on the
			// ball.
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
			var newProgress = originProgress.element + (fingerX - originX.element) / cachedProgressBarWidth.element * 100;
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
			if (!fullscreenState.fullscreen) {
				event.preventDefault()
			}
		}
		/**
		 * Records the finger origin and the starting progress, and caches the bar width so that
		 * every move uses the same divisor. The ball is rendered inside the progress bar, so
		 * progressBarRef is set whenever this runs.
		 */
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
			cachedProgressBarWidth.element = progressEl.getBoundingClientRect().width ?: progressEl.offsetWidth
		}
		/**
		 * Owns the visibility of the controls, the three-second auto-hide, taps on the progress
		 * bar and dragging of the ball. The ball handlers share their origin, starting progress
		 * and cached width through Ref holders that live for as long as the component does.
		 */
		private fun gen_useControls_fn(
			props: UniVideoComponent,
			videoState: VideoState,
			useVideoReturn: UseVideoReturn,
			controlsState: Ref.ObjectRef<ControlsState>,
			fullscreenState: FullscreenState,
			rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>,
			gestureState: Ref.ObjectRef<GestureState>,
			instance: ComponentInternalInstance,
			progressBarRef: io.dcloud.uniapp.vue.Ref<UniElement?>,
			seeking: ((Number) -> Unit)?
		): UseControlsReturn {
			// The center play button shows only before playback starts, and while it shows the
			// bottom controls are hidden.
			val centerPlayBtnShow = computed(fun () = props.showCenterPlayBtn && !videoState.start);
			val controlsVisible = ref(true);
			val controlsShow = computed(fun () = !centerPlayBtnShow.value && props.controls && controlsVisible.value);
			val state = reactive(ControlsState(false, false, false, 0));
			val hideTiming = Ref.ObjectRef<Number>();
			hideTiming.element = 0;
			// Hides the controls after three seconds. The timer id is kept so that autoHideEnd and
			// unmount can cancel it.
			val autoHideStart = fun () {
				hideTiming.element = setTimeout(fun () {
					controlsVisible.value = false
				}
				, 3000)
			}
			// 0 means no timer has been started yet, so clearTimeout is skipped.
			val autoHideEnd = fun () {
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
			// Auto-hide runs only while the controls are shown, the video is playing and the ball
			// is not held; as soon as any of these stops, the timer is cancelled.
			watch(fun () = controlsShow.value && videoState.playing && !state.controlsTouching, fun (autoHide: Boolean) {
				handleAutoHide(autoHideStart, autoHideEnd, autoHide)
			}
			);
			// Drag state shared by the three ball handlers; moveOnce stays true until the first
			// horizontal move of a drag.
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
			// Defined before the move handler, which calls it to end a drag that turns vertical.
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
		/**
		 * Stores the previewed seek time; the progressing watcher copies it into
		 * videoState.currentTime so that the time label follows the drag.
		 */
		private fun handleControlsSeek(
			gestureState: Ref.ObjectRef<GestureState>,
			currentTimeNew: Number
		): Unit {
			gestureState.element!!.currentTimeNew = currentTimeNew;
		}
		/**
		 * Turns touches on the container into one gesture per touch: horizontal seek, right-side
		 * volume, left-side brightness, or stop. The first move decides the type, later moves
		 * update it, and touchend applies a seek and resets. Taps pass through an optional
		 * double-click detector that is active while enablePlayGesture is on.
		 */
		private fun gen_useGesture_fn(
			brightness: Brightness,
			videoState: VideoState,
			fullscreenState: FullscreenState,
			props: UniVideoComponent,
			volumeState: VolumeState,
			useVolumeReturn: UseVolumeReturn,
			controlsState: ControlsState?,
			useControlsReturn: UseControlsReturn,
			useVideoReturn: UseVideoReturn,
			containerRef: io.dcloud.uniapp.vue.Ref<UniElement?>,
			eventSeed: Number,
			useDoubleClick: KFunction1<(event: UniPointerEvent) -> Unit, UseDoubleClickReturn>
		): UseGestureReturn {
			// Local var captured by the closures below, shared by changeToastThin and onTouchend.
			var changeToastThinTimer: Number? = null
			// The width of 200 is a placeholder until getContainerRect or fullscreenchange
			// measures the real container.
			val containerRect = reactive(ContainerRect(height = 0, width = 200, x = 0, y = 0));
			val state = reactive(GestureState(hasSought = false, toastThin = false, seeking = false, gestureType = "none", currentTimeOld = 0, currentTimeNew = 0, volumeOld = 0, volumeNew = 0, doubleClickTime = 0, brightnessOld = brightness.brightness, brightnessNew = brightness.brightness, containerRect = containerRect));
	
			// Thins the toast after 500ms. A new timer is skipped only when a gesture is already
			// classified and a timer already exists.
			val changeToastThin = fun(){
				if (state.gestureType != "none" && changeToastThinTimer != null) {
					return
				}
				changeToastThinTimer = setTimeout(fun(){
					state.toastThin = true
				}, 500)
			};
			val touchStartOrigin = TouchStartOrigin(x = 0, y = 0);
			// A 600px swipe moves playback by a whole duration. With a 120s duration, a 150px
			// swipe from 30s gives 150/600 × 120 + 30 = 60; the result is clamped to 0 and the
			// duration.
			val changeProgress = fun(x: Number){
				val duration = videoState.currentDuration
				// 滑动距离 x 越长，播放进度变化越大
				val pixelsPerDuration = 600
				var currentTimeNew: Number = x / pixelsPerDuration * duration + state.currentTimeOld
				if (currentTimeNew < 0) {
					currentTimeNew = 0
				} else if (currentTimeNew > duration) {
					currentTimeNew = duration
				}
				state.currentTimeNew = currentTimeNew
			};
			// Resets the gesture for each new touch, and clears hasSought so that the tap which
			// follows a touch without a gesture is handled as a click.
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
					// Dragging down by the full container height lowers the volume by maxVolume.
					// From 10 with y = 100, height 400 and max 15, the result is 10 − 3.75 = 6.25,
					// clamped to the range and sent through updateVolume so the toast shows.
					if (UTSAndroid.`typeof`(state.volumeOld) == "number") {
						// 向下滑动时 y 为正，音量减小
						var volumeNew: Number = state.volumeOld - y / containerRect.height * volumeState.maxVolume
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
						// Dragging up by the full height raises brightness by 1. From 0.5 with y =
						// −200 and height 400, the result is 0.5 + 0.5 = 1.0, clamped to 0–1 and
						// applied to the Brightness object.
						var brightnessNew: Number = state.brightnessOld - y / containerRect.height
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
				// No gesture is recognised before playback has started, so the page can still
				// scroll over a poster.
				if (!videoState.start) {
					return
				}
				if (fullscreenState.fullscreen) {
					stopEvent(fullscreenState, event)
				}
		
				// A vertical drag that starts right of this x adjusts volume, and one that starts
				// left of it adjusts brightness.
				val containerMiddle = containerRect.x + containerRect.width / 2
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
		
				// Classification happens only while the type is "none". Equal offsets, such as a
				// move that comes back to its start, leave it unclassified, and the next move
				// tries again.
				val offsetX = io.dcloud.uts.Math.abs(event.touches[0].pageX - touchStartOrigin.x)
				val offsetY = io.dcloud.uts.Math.abs(event.touches[0].pageY - touchStartOrigin.y)
				if (offsetX > offsetY) {
					if (!props.enableProgressGesture) {
						state.gestureType = "stop"
						return
					}
					state.gestureType = "progress"
					state.currentTimeOld = videoState.currentTime
					state.currentTimeNew = videoState.currentTime
				} else if (offsetX < offsetY) {
					// Vertical gestures need pageGesture, vslideGesture, or
					// vslideGestureInFullscreen while in fullscreen; without one of them the touch
					// is marked "stop" and ignored until it ends.
					if (!props.pageGesture && !props.vslideGesture && !(fullscreenState.fullscreen && props.vslideGestureInFullscreen)) {
						state.gestureType = "stop"
					} else if (touchStartOrigin.x > containerMiddle) {
						changeToastThin()
						state.gestureType = "volume"
						state.volumeOld = volumeState.currentVolumeLevel
					} else {
						// The brightness path hides any volume toast and its timer so that the two
						// toasts never show together.
						changeToastThin()
						useVolumeReturn.clearChangeShowToast()
						volumeState.showToast = false
						state.toastThin = false
						state.gestureType = "brightness"
						state.brightnessOld = brightness.brightness
					}
				}
			};
			// Finishes the touch: it ends a ball drag, marks hasSought so that the following click
			// is swallowed, seeks when the progress gesture changed the time, cancels the
			// thin-toast timer after a volume or brightness gesture, and resets the type to
			// "none".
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
					// Skips the seek when the swipe ended where it started, for example after
					// moving out and back.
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
					clearTimeout(changeToastThinTimer!!)
					changeToastThinTimer = null
				}
				// Resetting here lets the next touchstart or move classify a fresh gesture.
				state.gestureType = "none"
			};
			// Set and cleared by the watchEffect below; null means taps after a gesture do nothing
			// here and are left to the root's controls toggle.
			var doubleClickHandler: ((event: UniPointerEvent) -> Unit)? = null
			// The click that a touch system sends after a drag is swallowed once, so ending a seek
			// or volume swipe does not toggle the controls or playback.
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
			// Measures the container asynchronously; a missing element leaves the previous rect in
			// place.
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
			// Measures the container after the first render and installs the play-gesture switch.
			// It also listens on a per-instance window-status event to measure again 200ms after
			// each change.
			onMounted(fun(){
				nextTick(fun(){
					getContainerRect()
			
					watchEffect(fun(){
						// 开启播放手势时，点击交由双击处理
						if (props.enablePlayGesture) {
							// On a double tap it stops propagation, cancels the pending controls
							// toggle, toggles playback and forces the controls visible.
							val res = useDoubleClick(fun(event: UniPointerEvent){
								event.stopPropagation()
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
		/**
		 * A missing time counts as 0, so sorting puts untimed danmu first; a.time 5 against a
		 * missing b.time returns 5, placing a after b.
		 */
		private fun compareDanmuTime(a: Danmu, b: Danmu): Number {
			val aTime = a.time ?: 0
			val bTime = b.time ?: 0
			return aTime - bTime
		};
		/**
		 * Sends nothing when the root is unmounted, the text is empty or the danmaku layer is not
		 * rendered.
		 */
		private fun sendDanmu(rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, danmakuRef: io.dcloud.uniapp.vue.Ref<VueComponent?>, danmu: Danmu) {
			if (rootRef.value == null) {
				return
			}
			if (danmu.text == null || danmu.text?.length == 0) {
				return
			}
			if (danmakuRef.value != null) {
				danmakuRef.value!!.`$callMethod`("send", DanmakuTask(danmu.text ?: "", danmu.color))
			}
		};
		/**
		 * Inserts the new danmu just after the index pointer and stamps it with the current
		 * playback time; an index of −1 inserts at 0. The next forward update begins at that slot
		 * and plays it if playback is running and danmu is enabled.
		 */
		private fun spliceDanmu(danmuList: UTSArray<Danmu>, danmuIndex: UTSJSONObject, videoState: VideoState, danmu: Danmu) {
			danmuList.splice((danmuIndex["index"] as Number) + 1, 0, Danmu(text = danmu.text, color = danmu.color, time = videoState.currentTime))
		};
		/**
		 * Keeps an enable flag tied to the enableDanmu prop and a time-sorted copy of the danmu
		 * list, with an index pointer to the last danmu passed. Time updates advance or rewind the
		 * pointer, and user-sent danmu are inserted into the list at that pointer.
		 */
		private fun gen_useDanmu_fn(props: UniVideoComponent, rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, danmakuRef: io.dcloud.uniapp.vue.Ref<VueComponent?>, videoState: VideoState): UseDanmuReturn {
			val state = io.dcloud.uniapp.vue.reactive(DanmuState(props.enableDanmu))
			io.dcloud.uniapp.vue.watch(
				fun(): Any? {
					return props.enableDanmu
				}, fun() {
					state.enable = props.enableDanmu
				}
			)
			// The time of the last update and the index of the last danmu passed; −1 means none
			// has been passed yet.
			var danmuIndex: Ref.ObjectRef<UTSJSONObject> = Ref.ObjectRef<UTSJSONObject>()
			danmuIndex.element = _uO("time" to 0, "index" to -1)
			var danmuList: UTSArray<Danmu>
			// The JSON round trip gives a typed copy that sorting and inserting do not share with
			// the prop. A non-array prop or a failed parse gives an empty list.
			if (UTSArray.isArray(props.danmuList)) {
				danmuList = JSON.parseArrayType<Danmu>(JSON.stringify(props.danmuList)) ?: UTSArray<Danmu>()
			} else {
				danmuList = UTSArray<Danmu>()
			}
			danmuList.sort(fun(a: Danmu, b: Danmu): Number {
				return this.compareDanmuTime(a, b)
			})
			// Flips only local state, so a later change of the enableDanmu prop overrides it
			// through the watcher above.
			val toggleDanmu = {
				state.enable = !state.enable
			}
			val playDanmu = fun(danmu: Danmu) {
				this.sendDanmu(rootRef, danmakuRef, danmu)
			}
			// Moves the danmu index to the current playback time, playing the danmu passed while moving forward
			val updateDanmu = fun(){
				// Forward example: times [1,3,5], pointer −1 at time 0, currentTime 4. Entries 0
				// and 1 are reached and played, entry 2 (5 > 4) stops the loop, and the pointer
				// becomes 1. Going back from pointer 2 to currentTime 2: entry 1 (3) moves the
				// pointer to 0, entry 0 (1 < 2) stops.
				var currentTime = videoState.currentTime
				var oldDanmuIndex = danmuIndex.element
				var newDanmuIndex = _uO("time" to currentTime, "index" to oldDanmuIndex.get("index"))
				if (currentTime > (oldDanmuIndex.get("time") as Number)) {
					run {
						var index: Number = (oldDanmuIndex.get("index") as Number) + 1
						while(index < danmuList.length){
							val danmu = danmuList.get(index)
							if (currentTime < (danmu.time ?: 0)) {
								break
							}
							newDanmuIndex.set("index", index)
							if (videoState.playing && state.enable) {
								playDanmu(danmu)
							}
							index++
						}
					}
				} else {
					// An equal time falls through both branches, so only the stored time is
					// refreshed and nothing plays.
					if (currentTime < (oldDanmuIndex.get("time") as Number)) {
						run {
							var index: Number = (oldDanmuIndex.get("index") as Number) - 1
							while(index > -1){
								val danmu = danmuList.get(index)
								if (currentTime > (danmu.time ?: 0)) {
									break
								}
								newDanmuIndex.set("index", index - 1)
								index--
							}
						}
					}
				}
				danmuIndex.element = newDanmuIndex
			}
			// Only stores the danmu; it is displayed later, once updateDanmu reaches it.
			val sendDanmu = fun(danmu: Danmu) {
				this.spliceDanmu(danmuList, danmuIndex.element, videoState, danmu)
			}
			return UseDanmuReturn(state, toggleDanmu, updateDanmu, playDanmu, sendDanmu)
		}
		/**
		 * While seeking, time updates from the player stop overwriting currentTime so that the
		 * previewed time stays on screen; the controls are forced visible when a swipe seek
		 * starts.
		 */
		private fun onControlsTouching(videoState: VideoState, controlsState: Ref.ObjectRef<ControlsState>, gestureState: Ref.ObjectRef<GestureState>, useControlsReturn: UseControlsReturn, touching: Boolean) {
			videoState.pauseUpdatingCurrentTime = touching
			controlsState.element.controlsTouching = touching
			if (gestureState.element.gestureType === "progress") {
				if (touching) {
					useControlsReturn.controlsVisible.value = true
				}
			}
		}
		private fun onCurrentTimeNew(videoState: VideoState, currentTimeNew: Number) {
			videoState.currentTime = currentTimeNew
		}
		/**
		 * Combines the swipe seek and the ball drag into one flag. Its watchers are created on the
		 * next tick and handle three things: freezing time updates while seeking, deriving
		 * progress from time and duration, and copying previewed seek times into currentTime.
		 */
		private fun gen_useProgressing_fn(gestureState: Ref.ObjectRef<GestureState>, controlsState: Ref.ObjectRef<ControlsState>, videoState: VideoState, useControlsReturn: UseControlsReturn): ComputedRef<Boolean> {
			val progressing = io.dcloud.uniapp.vue.computed<Boolean>(fun(): Boolean {
				if (gestureState.element.gestureType === "progress" || controlsState.element.touching) {
					return true
				}
				return false
			}
			)
			io.dcloud.uniapp.vue.nextTick(fun() {
				io.dcloud.uniapp.vue.watch(
					progressing, fun(touching: Boolean) {
						this.onControlsTouching(videoState, controlsState, gestureState, useControlsReturn, touching)
					}
				)
				io.dcloud.uniapp.vue.watch(
					_uA(fun(): Any? {
						return videoState.currentTime
					}, fun(): Any? {
						return videoState.currentDuration
					}), fun() {
						val duration = videoState.currentDuration
						if (duration > 0) {
							// Progress is a percentage; 30s of 120s gives 25. A duration of 0
							// gives 0 instead of dividing.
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
		/**
		 * Builds the Video wrapper from the native element with the current props and the shared
		 * seed, then marks the view as initialised.
		 */
		private fun gen_onInit_fn(video: Ref.ObjectRef<Video>, props: UniVideoComponent, options: BuilderVideoOptions, eventSeed: Number, inited: io.dcloud.uniapp.vue.Ref<Boolean>, event: UniNativeViewInitEvent) {
			video.element = Video(event.detail.element, BuilderVideoParams(options = options, muted = props.muted, autoplay = props.autoplay, objectFit = props.objectFit, loop = props.loop, eventSeed = eventSeed))
			inited.value = true
		}
		/**
		 * The displayed time is frozen while seeking, but the event always carries the player's
		 * time and the measured duration; the danmu pointer advances on every update.
		 */
		private fun handleTimeUpdate(videoState: VideoState, rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, useDanmuReturn: UseDanmuReturn, __ins: ComponentInternalInstance, time: Number) {
			if (!videoState.pauseUpdatingCurrentTime) {
				videoState.currentTime = time
			}
			this.emit(__ins, "timeupdate", UniVideoTimeUpdateEvent(rootRef.value as UniElement, time, videoState.duration))
			useDanmuReturn.updateDanmu()
		}
		/**
		 * Playing forces the controls visible and keeps the screen on; pause, error and ended each
		 * turn that off again.
		 */
		private fun handlePlay(videoState: VideoState, useControlsReturn: UseControlsReturn, rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, __ins: ComponentInternalInstance) {
			videoState.loading = false
			videoState.start = true
			videoState.playing = true
			useControlsReturn.controlsVisible.value = true
			setKeepScreenOn(SetKeepScreenOnOptions(true))
			this.emit(__ins, "play", UniVideoEvent(rootRef.value as UniElement, "play"))
		}
		private fun handlePause(videoState: VideoState, useControlsReturn: UseControlsReturn, rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, __ins: ComponentInternalInstance) {
			videoState.loading = false
			videoState.playing = false
			useControlsReturn.controlsVisible.value = true
			setKeepScreenOn(SetKeepScreenOnOptions(false))
			this.emit(__ins, "pause", UniVideoEvent(rootRef.value as UniElement, "pause"))
		}
		/**
		 * A message from the player is emitted with code 300001; without a message the code is
		 * 200001 with a fixed text.
		 */
		private fun handleError(videoState: VideoState, useControlsReturn: UseControlsReturn, rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, __ins: ComponentInternalInstance, errMsg: String?) {
			videoState.error = true
			videoState.loading = false
			videoState.playing = false
			useControlsReturn.controlsVisible.value = true
			setKeepScreenOn(SetKeepScreenOnOptions(false))
			if (errMsg != null) {
				this.emit(__ins, "error", UniVideoErrorEvent(rootRef.value as UniElement, 300001, errMsg))
			} else {
				this.emit(__ins, "error", UniVideoErrorEvent(rootRef.value as UniElement, 200001, "internal error"))
			}
		}
		private fun handleEnded(videoState: VideoState, useControlsReturn: UseControlsReturn, rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, __ins: ComponentInternalInstance) {
			videoState.loading = false
			videoState.playing = false
			useControlsReturn.controlsVisible.value = true
			setKeepScreenOn(SetKeepScreenOnOptions(false))
			this.emit(__ins, "ended", UniVideoEvent(rootRef.value as UniElement, "ended"))
		}
		/**
		 * Marks the media ready and records its duration. A positive initialTime seeks there;
		 * otherwise the first frame is drawn, unless a non-empty poster is set.
		 */
		private fun handlePrepared(videoState: VideoState, props: UniVideoComponent, useVideoReturn: UseVideoReturn, video: Ref.ObjectRef<Video>, duration: Number) {
			videoState.prepared = true
			videoState.error = false
			videoState.loading = false
			videoState.duration = duration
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
		/**
		 * Builds a Danmu from the bus payload; its time is later replaced with the current
		 * playback time by spliceDanmu.
		 */
		private fun handleSendDanmu(useDanmuReturn: UseDanmuReturn, res: UTSJSONObject) {
			useDanmuReturn.sendDanmu(Danmu(res.get("text") as String?, res.get("color") as String?, res.get("time") as Number?))
		}
		/**
		 * Shows loading only while playing, so buffering during a pause shows no spinner, but the
		 * waiting event is emitted either way.
		 */
		private fun handleWaiting(videoState: VideoState, rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, __ins: ComponentInternalInstance) {
			if (videoState.playing) {
				videoState.loading = true
			}
			this.emit(__ins, "waiting", UniVideoEvent(rootRef.value as UniElement, "waiting"))
		}
		private fun handleProgress(rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, __ins: ComponentInternalInstance, buffered: Number) {
			this.emit(__ins, "progress", UniVideoProgressEvent(rootRef.value as UniElement, buffered))
		}
		/**
		 * Only error code 106600 is handled, by exiting through the player and clearing the flag;
		 * other failures leave the state as it is.
		 */
		private fun onFullscreenError(useFullScreenReturn: UseFullscreenReturn, fullscreenState: FullscreenState, err: FullscreenError) {
			if (numberEquals(err.errCode, 106600)) {
				useFullScreenReturn.exitFullscreen()
				fullscreenState.fullscreen = false
			}
		}
		/**
		 * Requests fullscreen on the root element through the page API, passing navigationUI and
		 * orientation read as strings from the payload. Success sets the fullscreen flag and
		 * failure goes to onFullscreenError.
		 */
		private fun handleRequestFullscreen(rootRef: io.dcloud.uniapp.vue.Ref<UniElement?>, fullscreenState: FullscreenState, useFullScreenReturn: UseFullscreenReturn, options: UTSJSONObject) {
			rootRef.value?.requestFullscreen(RequestFullscreenOptions(navigationUI = options.get("navigationUI") as String, orientation = options.get("orientation") as String, success = {
				fullscreenState.fullscreen = true
			}
			, fail = fun(err: FullscreenError) {
				this.onFullscreenError(useFullScreenReturn, fullscreenState, err)
			}
			))
		}
		/**
		 * Calls the given two-argument wrapper with controlsClick, which cancels the pending
		 * controls toggle before propagation stops.
		 */
		private fun handleControlsClick(eventWrapper: KFunction<Unit>, useControlsReturn: UseControlsReturn, event: UniPointerEvent) {
			(eventWrapper as Function2<UniPointerEvent, Any?, Unit>)(event, io.dcloud.uniapp.vue.unref(useControlsReturn).controlsClick)
		}
		/**
		 * Calls the wrapper with play, so the video starts before the tap is stopped from reaching
		 * the root.
		 */
		private fun handleCoverPlayClick(eventWrapper: KFunction<Unit>, useVideoReturn: UseVideoReturn, event: UniPointerEvent) {
			(eventWrapper as Function2<UniPointerEvent, Any?, Unit>)(event, io.dcloud.uniapp.vue.unref(useVideoReturn).play)
		}
	}
	
    /**
     * Each prop property reads and writes the instance's $props map under its own name; the types
     * here must agree with the declarations in the props option.
     */
    open var src: String by `$props`
    open var duration: Number? by `$props`
    open var controls: Boolean by `$props`
    open var danmuList: UTSArray<Any?> by `$props`
    open var danmuBtn: Boolean by `$props`
    open var enableDanmu: Boolean by `$props`
    open var autoplay: Boolean by `$props`
    open var loop: Boolean by `$props`
    open var muted: Boolean by `$props`
    open var objectFit: String by `$props`
    open var poster: String? by `$props`
    /**
     * Declared with no type in the props option, so any value is accepted; the default is 90.
     */
    open var direction: Any? by `$props`
    open var showProgress: Boolean by `$props`
    open var initialTime: Number by `$props`
    open var showFullscreenBtn: Boolean by `$props`
    open var pageGesture: Boolean by `$props`
    open var vslideGesture: Boolean by `$props`
    open var vslideGestureInFullscreen: Boolean by `$props`
    open var enableProgressGesture: Boolean by `$props`
    open var showPlayBtn: Boolean by `$props`
    open var showCenterPlayBtn: Boolean by `$props`
    open var showLoading: Boolean by `$props`
    open var showMuteBtn: Boolean by `$props`
    open var enablePlayGesture: Boolean by `$props`
    open var title: String? by `$props`
    open var httpCache: Boolean by `$props`
    open var header: UTSJSONObject? by `$props`
    open var codec: String by `$props`
}
