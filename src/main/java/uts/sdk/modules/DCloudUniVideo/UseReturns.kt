package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.runtime.UniEvent
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uniapp.runtime.UniTouchEvent
import io.dcloud.uniapp.vue.ComputedRef
import io.dcloud.uniapp.vue.Ref
import io.dcloud.uts.UTSObject

/** What the video composable gives the render: its state and the player commands. */
open class UseVideoReturn (
    open var state: VideoState,
    open var muted: Ref<Boolean>,
    open var play: (event: UniPointerEvent) -> Unit,
    open var pause: (event: UniPointerEvent) -> Unit,
    open var toggle: (event: UniPointerEvent) -> Unit,
    open var stop: (event: UniPointerEvent) -> Unit,
    open var seek: (position: Number) -> Unit,
    open var playbackRate: (rate: Number) -> Unit,
    open var mute: (isMuted: Boolean) -> Unit,
) : UTSObject()

/** The fullscreen composable's state and commands, and the handler of the elements' fullscreenchange. */
open class UseFullscreenReturn (
    open var state: FullscreenState,
    open var requestFullscreen: (options: RequestFullScreenOptions?) -> Unit,
    open var exitFullscreen: () -> Unit,
    open var toggleFullscreen: (fullscreen: Boolean) -> Unit,
    open var fullscreenchange: (event: UniEvent) -> Unit,
) : UTSObject()

/** The volume composable's state and commands. */
open class UseVolumeReturn (
    open var state: VolumeState,
    open var updateVolume: (volume: Number) -> Unit,
    open var clearChangeShowToast: () -> Unit,
) : UTSObject()

/** The controls composable's state, visibility and handlers. */
open class UseControlsReturn (
    open var state: ControlsState,
    open var clickProgress: (event: UniPointerEvent) -> Unit,
    open var toggleControls: (event: UniPointerEvent) -> Unit,
    open var autoHideStart: () -> Unit,
    open var autoHideEnd: () -> Unit,
    open var controlsClick: (event: UniEvent) -> Unit,
    open var centerPlayBtnShow: ComputedRef<Boolean>,
    open var controlsShow: ComputedRef<Boolean>,
    open var controlsVisible: Ref<Boolean>,
    open var onBallTouchstart: (event: UniTouchEvent) -> Unit,
    open var onBallTouchmove: (event: UniTouchEvent) -> Unit,
    open var onBallTouchend: (event: UniTouchEvent) -> Unit,
) : UTSObject()

/** The gesture composable's state and the container's touch and click handlers. */
open class UseGestureReturn (
    open var state: GestureState,
    open var onTouchstart: (event: UniTouchEvent) -> Unit,
    open var onTouchend: (event: UniTouchEvent) -> Unit,
    open var onTouchmove: (event: UniTouchEvent) -> Unit,
    open var onClick: (event: UniPointerEvent) -> Unit,
    open var changeProgress: (x: Number) -> Unit,
    open var changeToastThin: () -> Unit,
) : UTSObject()

/** A click handler that tells double clicks apart, and the time (ms) a second click may take. */
open class UseDoubleClickReturn (
    open var onClick: (event: UniPointerEvent) -> Unit,
    open var TIME_MAX: Number,
) : UTSObject()

/** The danmu composable's state and commands. */
open class UseDanmuReturn (
    open var state: DanmuState,
    open var toggleDanmu: () -> Unit,
    open var updateDanmu: () -> Unit,
    open var playDanmu: (danmu: Danmu) -> Unit,
    open var sendDanmu: (danmu: Danmu) -> Unit,
) : UTSObject()
