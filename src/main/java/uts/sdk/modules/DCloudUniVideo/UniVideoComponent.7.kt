package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.extapi.`$off`
import io.dcloud.uniapp.extapi.`$on`
import io.dcloud.uniapp.extapi.getWindowInfo
import io.dcloud.uniapp.extapi.setKeepScreenOn
import io.dcloud.uniapp.framework.currentPages
import io.dcloud.uniapp.runtime.ExitFullscreenOptions
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniNativeViewInitEvent
import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uniapp.ui.component.ViewComponent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue._cC
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._cV
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue.computed
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.onBeforeUnmount
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.renderSlot
import io.dcloud.uniapp.vue.resolveComponent
import io.dcloud.uniapp.vue.unref
import io.dcloud.uniapp.vue.vShow
import io.dcloud.uniapp.vue.withDirectives
import io.dcloud.uniapp.vue.shared._nC
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uts.Date
import io.dcloud.uts.Map
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.compareTo
import io.dcloud.uts.div
import io.dcloud.uts.minus
import io.dcloud.uts.plus
import io.dcloud.uts.times
import io.dcloud.uts.toString
import kotlin.jvm.internal.Ref.ObjectRef
import uts.sdk.modules.DCloudUniScreenBrightness.SetKeepScreenOnOptions

@Suppress("STRICT_MODE_UNEXPECTED_ELEMENTS")
open class UniVideoComponent : VueComponent {
	constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer)
	
	companion object {
		var name = "uni-video-element"
		var setup: (__props: UniVideoComponent) -> Any? = fun(__props: UniVideoComponent): (() -> Any?) {
			val __ins = getCurrentInstance()!!
			val _ctx = __ins.proxy as UniVideoComponent
			val __renderCache = __ins.renderCache
			// This is a no-op handler attached to overlay bars so that a tap on them is handled
			// there rather than falling through as a tap on the root, which toggles the controls.
			fun eventWrapper(event: UniPointerEvent) {
				return;
			}
			// Recursively checks whether child is parent itself or lies anywhere below it; it
			// returns false when parent is null or the ref holds no value, and the walk is
			// depth-first over children.
			fun isChildOfElement(parent: Element?, child: Ref<UniElement?>): Boolean {
				return if (parent != null && isNotNullOrUndefined(child.value)) {
					 parent == child.value || parent.children.some(fun(c): Boolean { return isChildOfElement(c, child); })
				} else {
					false
				}
			}
			val ICON_BACK = "\uE601"
			val ICON_PLAY = "\uEA24"
			val ICON_PAUSH = "\uEA25"
			val ICON_DANMU = "\uEA26"
			val ICON_DANMU_ACTIVE = "\uEA27"
			val ICON_FULLSCREEN_CLOSE = "\uEA28"
			val ICON_FULLSCREEN = "\uEA29"
			val ICON_VOLUME = "\uEA30"
			val ICON_VOLUME_MUTE = "\uEA31"
			val ICON_BRIGHTNESS = "\uEA32"
			// Formats seconds as mm:ss with zero padding. For example, 125.7 gives minute 2 and
			// second 5, so the result is "02:05". Minutes are not capped, so 3725 gives "62:05".
			fun formatTime(time: Number): String {
				val minute = floor(time / 60)
				val second = floor(time) - (minute * 60)
				fun padding(num: Number): String {
					// Pads only single-digit values; a value of 100 or more is returned unpadded.
					if (num < 10) {
						return "0" + num
					}
					return "" + num
				}
				
				return padding(minute) + ":" + padding(second)
			}
			
			val props = __props
			// Maps the video objectFit values to image mode names so the poster is scaled the same
			// way as the video; any unknown value falls back to aspectFit, the same as contain.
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
			brightness.element = Brightness()
			val video = ObjectRef<Video>()
			val rootRef = ref<UniElement?>(null)
			val containerRef = ref<UniElement?>(null)
			val slotsRef = ref<UniElement?>(null)
			val progressRef = ref<UniElement?>(null)
			val progressBarRef = ref<UniElement?>(null)
			val playedRef = ref<UniElement?>(null)
			val windowInfo = getWindowInfo()
			val danmakuRef = ref<VueComponent?>(null)
			val safeTop = ref<Number>(0)
			// Options are built from the src and poster values present at setup time.
			val options = BuilderVideoOptions(props.src, props.poster)
			// 实例化和video相关的
			val instance = getCurrentInstance()
			// Event names are suffixed with this seed so that several video components on one page
			// each receive only their own native events; the instance uid is used when available,
			// and the current time is the fallback.
			val eventSeed = instance?.uid ?: Date.now()
			// Gesture state and gesture return are created empty and filled later because the
			// volume and controls composables need them before gen_useGesture_fn can run; they
			// only read element after setup, by which point it has been assigned.
			val gestureState = ObjectRef<GestureState>()
			val useGestureReturn = ObjectRef<UseGestureReturn>()
			var useVideoReturn = gen_useVideo_fn(props, video)
			val videoState = useVideoReturn.state
			val useFullScreenReturn = gen_useFullscreen_fn(video, rootRef, containerRef, danmakuRef, gestureState, safeTop, windowInfo, __ins)
			val fullscreenState = useFullScreenReturn.state
			val titleBarStyle = computed(fun(): UTSJSONObject? {
				return null;
			})
			// This receives useGestureReturn before its element is set, so the volume logic must
			// not read it during construction.
			val useVolumeReturn = gen_useVolume_fn(fullscreenState, video, useGestureReturn, gestureState)
			val volumeState = useVolumeReturn.state
			val useDoubleClickFn = ::useDoubleClick
			val controlsState = ObjectRef<ControlsState>()
			// The seek callback reads gestureState lazily, which is why a lambda is passed instead
			// of the state itself; gestureState.element is assigned only at line 136.
			var useControlsReturn = gen_useControls_fn(props, videoState, useVideoReturn, controlsState, fullscreenState, rootRef, gestureState, __ins, progressBarRef, fun(value: Number) {
				handleControlsSeek(gestureState, value)
			})
			// controlsState must be filled before gen_useGesture_fn is called, because the gesture
			// composable is handed this holder and both the controls state and return.
			controlsState.element = useControlsReturn.state
			// Keep this order of assignment: controls first, then gesture, then gestureState from
			// the gesture result; the progressing flag and the render function read all three.
			useGestureReturn.element = gen_useGesture_fn(brightness, videoState, fullscreenState, props, volumeState, useVolumeReturn, controlsState, useControlsReturn, useVideoReturn, containerRef, eventSeed, useDoubleClickFn)
			gestureState.element = useGestureReturn.element.state
			val useDanmuReturn = gen_useDanmu_fn(props, rootRef, danmakuRef, videoState)
			val danmuState = useDanmuReturn.state
			val progressing = gen_useProgressing_fn(gestureState, controlsState, videoState, useControlsReturn)
			// This is set by gen_onInit_fn once the native view reports init.
			val inited = ref<Boolean>(false)
			fun onInit(e: UniNativeViewInitEvent) {
				return gen_onInit_fn(video, props, options, eventSeed, inited, e)
			}
			
			val stopPlayableTimeout = ref<Number>(0)
			val playableTimeout = ref<Number>(0)
			
			// Each name below must match the string that the native side emits for this component,
			// including the decimal seed suffix; if either side changes the prefix or the radix,
			// the event is silently never delivered.
			val ON_TIME_UPDATE_EVENT_NAME = "__UNIVIDEO_ON_TIME_UPDATE_${eventSeed.toString(10)}"
			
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
			
			val onError = fun(message: String) {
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
			
			// The element's own page is preferred; when the root element is not attached yet, or
			// no longer attached, the top page of the stack is used instead; with an empty stack
			// nothing happens and the fullscreen flag stays unchanged.
			val onExitFullscreen = fun() {
				var page : UniPage? = rootRef.value?.uniPage
				if (page == null) {
					val pages = currentPages
					if (pages.length > 0) {
						page = pages[pages.length - 1]
					}
				}
				// The fullscreen flag is cleared only inside the success callback, so the state
				// follows the page's real exit rather than the request.
				page?.exitFullscreen(ExitFullscreenOptions(fun() {
					fullscreenState.fullscreen = false
				}))
			}
			
			// Every handler registered here is removed in onBeforeUnmount by the same name and the
			// same function reference, so these values must stay single instances; recreating a
			// lambda inline would leave the old listener attached.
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
			return fun(): Any? {
				val _component_loading = resolveComponent("loading")
				// The root tap toggles the controls; fullscreenchange is bound on both the root
				// and the container so the state updates whichever element raises it.
				return _cE("uni-video-element", _uM("class" to "uni-video", "ref_key" to "rootRef", "ref" to rootRef, "onClick" to unref(useControlsReturn).toggleControls, "onFullscreenchange" to unref(useFullScreenReturn).fullscreenchange), _uA(
					_cE("view", _uM("class" to "uni-video-container", "ref_key" to "containerRef", "ref" to containerRef, "onClick" to unref(useGestureReturn.element).onClick, "onTouchstart" to unref(useGestureReturn.element).onTouchstart, "onTouchmove" to unref(useGestureReturn.element).onTouchmove, "onTouchend" to unref(useGestureReturn.element).onTouchend, "onTouchcancel" to unref(useGestureReturn.element).onTouchend, "onFullscreenchange" to unref(useFullScreenReturn).fullscreenchange), _uA(
						if (isTrue((props.showLoading && unref(videoState).start && unref(videoState).loading))) {
							_cE("view", _uM("key" to 0, "class" to "uni-video-loading", "style" to _nS(_uM("justify-content" to "center", "align-items" to "center"))), _uA(
								_cV(_component_loading, _uM("style" to _nS(_uM("width" to "54px", "height" to "54px", "border-color" to "#d3d3d3"))), null, 8, _uA(
									"style"
								))
							), 4)
						} else {
							_cC("v-if", true)
						}
						,
						_cE("native-view", _uM("class" to "native-view-video", "onInit" to ::onInit), null, 32),
						if (isTrue(((_ctx.poster != null) && !unref(videoState).start))) {
							_cE("image", _uM("key" to 1, "class" to "uni-video-poster", "src" to _ctx.poster, "mode" to unref(posterMode), "fade-show" to false), null, 8, _uA(
								"src",
								"mode"
							))
						} else {
							_cC("v-if", true)
						}
						,
						if (isTrue((unref(videoState).start && unref(danmuState).enable))) {
							_cV(unref(uniDanmakuComponentClass), _uM("key" to 2, "ref_key" to "danmakuRef", "ref" to danmakuRef), null, 512)
						} else {
							_cC("v-if", true)
						}
						,
						if (isTrue((unref(fullscreenState).fullscreen && unref(useControlsReturn).controlsShow.value))) {
							_cE("view", _uM("key" to 3, "ref" to "titleBarRef", "class" to "uni-video-bar_outside uni-video-title-bar_outside", "style" to _nS(unref(titleBarStyle) ?: _uM<String, Any?>()), "onClick" to ::eventWrapper), _uA(
								_cE("view", _uM("class" to "uni-video-bar_container"), _uA(
									_cE("view", _uM("class" to "uni-video-bar"), _uA(
										_cE("view", _uM("class" to "uni-video-volume-button", "onClick" to fun(){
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
							_cE("view", _uM("key" to 4, "ref" to "controlsBarRef", "class" to _nC(_uM("uni-video-bar_outside" to true, "uni-video-fullscreen-bar_outside" to unref(fullscreenState).fullscreen)), "onClick" to ::eventWrapper), _uA(
								(if (isTrue(props.showPlayBtn || props.showProgress || props.showMuteBtn || props.danmuBtn || props.showFullscreenBtn)) {
									_cE("view", _uM("key" to 0, "class" to "uni-video-bar_container"), _uA(
										_cE("view", _uM("class" to _nC(_uM("uni-video-bar" to true, "uni-video-bar_fullscreen" to unref(fullscreenState).fullscreen))), _uA(
											_cE("view", _uM("class" to "uni-video-controls", "onClick" to fun(e: UniPointerEvent){
												handleControlsClick(::eventWrapper, useControlsReturn, e)
											}), _uA(
												if (isTrue((props.showPlayBtn && !unref(videoState).isError))) {
													_cE("view", _uM("key" to 0, "class" to "uni-video-control-button", "onClick" to unref(useVideoReturn).toggle), _uA(
														_cE("text", _uM("class" to "uni-video-icon uni-video-control-button-icon"), _tD((if (!unref(videoState).playing) {
															ICON_PLAY
														} else {
															ICON_PAUSH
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
							_cE("text", _uM("key" to 5, "class" to "uni-video-icon uni-video-cover-play-button", "onClick" to fun(e: UniPointerEvent){
								handleCoverPlayClick(::eventWrapper, useVideoReturn, e)
							}), _tD(ICON_PLAY), 8, _uA(
								"onClick"
							))
						} else {
							_cC("v-if", true)
						}
						,
						if (isTrue(((unref(gestureState.element).gestureType != "none") || unref(volumeState).showToast))) {
							_cE("view", _uM("key" to 6, "class" to "uni-video-loading", "onClick" to ::eventWrapper), _uA(
								if (isTrue((unref(gestureState.element).gestureType == "brightness"))) {
									// This is offset 5px below safeTop so the toast clears the
									// status area in fullscreen.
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
									_cE("view", _uM("key" to 1, "class" to _nC(_uM("uni-video-toast-container" to true, "uni-video-toast-container-thin" to unref(gestureState.element).toastThin)), "style" to _nS(_uM("marginTop" to "" + (unref(safeTop) + 5).toString(10) + "px"))), _uA(
										if (isTrue((!unref(gestureState.element).toastThin && (unref(volumeState).currentVolumeLevel > 0) && (unref(volumeState).showToast || (unref(gestureState.element).gestureType == "volume"))))) {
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
		
		
		// Styles are normalised once, on first access.
		val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
			_nCS(_uA(
				styles0
			))
		}
		
		fun registerComponent() {
			// This registers the tag name used as the root element at line 256; the two strings
			// must stay identical.
			UniSDKEngine.registerUniComponent("uni-video-element", ViewComponent::class.java, UniVideoElement::class.java)
		}
	}
}
