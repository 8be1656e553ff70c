/*
 * Shows one image of a full-screen preview as a zoomable, pannable view, and turns raw touches on
 * a transparent overlay into pan, pinch-zoom, double-tap zoom, inertial fling, tap-to-close and a
 * long-press action sheet. All gesture state lives in refs created once in setup and shared by the
 * nested handler closures. Every visual change goes through updateStyle, which clamps the
 * translation and writes transform-origin, transform and transition-duration onto the image
 * element. The parent is kept in step through emitted events: one toggles whether the surrounding
 * swiper may take touches, one reports closing and one reports long-press results. The handlers
 * assume onstart runs before onmove and onend, because onstart resets the history, the down point
 * and the gesture flags.
 */
package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uniapp.extapi.`$emit`
import io.dcloud.uniapp.extapi.createSelectorQuery
import io.dcloud.uniapp.extapi.downloadFile
import io.dcloud.uniapp.extapi.getDeviceInfo
import io.dcloud.uniapp.extapi.getSystemInfoSync
import io.dcloud.uniapp.extapi.saveImageToPhotosAlbum
import io.dcloud.uniapp.extapi.showActionSheet
import io.dcloud.uniapp.extapi.showToast
import io.dcloud.uniapp.framework.extapi.SelectorQuery
import io.dcloud.uniapp.runtime.DOMRect
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniImageErrorEvent
import io.dcloud.uniapp.runtime.UniImageLoadEvent
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uniapp.runtime.UniTouch
import io.dcloud.uniapp.runtime.UniTouchEvent
import io.dcloud.uniapp.runtime.cancelAnimationFrame
import io.dcloud.uniapp.runtime.requestAnimationFrame
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.Ref
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.WatchOptions
import io.dcloud.uniapp.vue._cC
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._cV
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.onMounted
import io.dcloud.uniapp.vue.resolveComponent
import io.dcloud.uniapp.vue.watch
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uts.Date
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSNumber
import io.dcloud.uts.Math
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts._uO
import io.dcloud.uts.clearTimeout
import io.dcloud.uts.compareTo
import io.dcloud.uts.div
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import io.dcloud.uts.setTimeout
import io.dcloud.uts.times
import io.dcloud.uts.toString

import uts.sdk.modules.DCloudUniActionSheet.ShowActionSheetFail
import uts.sdk.modules.DCloudUniActionSheet.ShowActionSheetOptions
import uts.sdk.modules.DCloudUniActionSheet.ShowActionSheetSuccess
import uts.sdk.modules.DCloudUniGetDeviceInfo.GetDeviceInfoOptions
import uts.sdk.modules.DCloudUniGetDeviceInfo.GetDeviceInfoResult
import uts.sdk.modules.DCloudUniGetSystemInfo.GetSystemInfoResult
import uts.sdk.modules.DCloudUniMedia.IMediaError
import uts.sdk.modules.DCloudUniMedia.SaveImageToPhotosAlbumOptions
import uts.sdk.modules.DCloudUniMedia.SaveImageToPhotosAlbumSuccess
import uts.sdk.modules.DCloudUniNetwork.DownloadFileFail
import uts.sdk.modules.DCloudUniNetwork.DownloadFileOptions
import uts.sdk.modules.DCloudUniNetwork.DownloadFileSuccess
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions

/**
 * Each prop is read through the `$props` delegate, so reads always reflect the parent's current
 * binding; defaults come from the props map at the end of the companion.
 */
open class UniUniPreviewImageItemComponent(__ins: ComponentInternalInstance): VueComponent(__ins) {
    open var src: String by `$props`
    /**
     * Carried into long-press results as the index of this item; the declared default is -1.
     */
    open var index: Number by `$props`
    open var longPressAction: LongPressActionsOptions? by `$props`
    open var tips: UTSJSONObject? by `$props`
    /**
     * Only a change of this value matters: any flip, in either direction, restores scale 1 with no
     * offset through reloadWatch.
     */
    open var reset: Boolean by `$props`
    /**
     * When true, a new src wipes all zoom, gesture and loading state before the new path is
     * applied.
     */
    open var resetOnSrcChange: Boolean by `$props`
    companion object {
        /**
         * Builds every ref and handler once per instance and returns the render function; the
         * handlers are closures over these refs, so there is one shared state per mounted item.
         */
        var setup: (__props: UniUniPreviewImageItemComponent) -> Any? = fun(__props: UniUniPreviewImageItemComponent): Any? {
            val __ins = getCurrentInstance()!!
            val _ctx = __ins.proxy as UniUniPreviewImageItemComponent
            val __cache = __ins.renderCache
            val DEFAULT_DISTANCE: Number = 4; // 判定点为点击事件，而不是滑动事件的滑动范围
            // Pixel tolerance in onend: a double-tap is dropped and a tap is refused if the last
            // finger position strayed this far or further from the down point.
            val FAST_SLIDE_LENGTH: Number = 10;
            // The scaled content must be taller than the screen by more than this many pixels
            // before updateStyle pins it to the edges; otherwise it is centred, which avoids
            // jitter when the height is nearly equal to the screen.
            val SCALE_BOUNDARY_BUFFER: Number = 2;
            // MIN_SCALE and MAX_SCALE are not enforced while pinching; onend animates back into
            // this range once the fingers lift.
            val MIN_SCALE: Number = 1;
            val MAX_SCALE: Number = 3;
            // Used both as the CSS transition length and as the length of the window in which
            // updateStyle keeps the transition on after a bounce-back.
            val ANIMATION_DURATION: Number = 200;
            // Keyed by normalised language tag, then by string name; genGetSaveLanguageString
            // falls back to the "en" entry for any other language.
            val SAVE_IMAGE_LANGUAGE: UTSJSONObject = _uO("en" to _uO("save_item" to "Save Image", "save_success" to "Image saved to album successfully", "save_fail" to "Failed to save image to album"), "zh-Hans" to _uO("save_item" to "保存图片", "save_success" to "保存图片到相册成功", "save_fail" to "保存图片到相册失败"), "zh-Hant" to _uO("save_item" to "儲存圖片", "save_success" to "圖片儲存到相簿成功", "save_fail" to "圖片儲存到相簿失敗"))
            val props: UniUniPreviewImageItemComponent = __props
            val imageView: Ref<UniElement?> = ref(null)
            val mask: Ref<UniElement?> = ref(null)
            // image 的mode
            val imageMode: Ref<String> = ref("aspectFit")
            // Time of the last finished tap or pinch, compared in onend to detect a second tap
            // within 350 ms.
            var lastTouchEndTime: Ref<Number> = ref(0)
            // The value bound to the image's src; reloadImage blanks it briefly and sets it back
            // to force a fresh load.
            val srcPath: Ref<String> = ref("")
            // screenWidth and screenHeight stay 0 until onImageLoad measures the overlay; several
            // geometry helpers test for 0 and skip their maths until then.
            val screenWidth: Ref<Number> = ref(0)
            val screenHeight: Ref<Number> = ref(0)
            // Current zoom factor; 1 means unzoomed, and pinching multiplies it by the change in
            // finger spread.
            val scaleSize: Ref<Number> = ref(1)
            // Touches of the previous event. Move deltas are taken against its first touch, and
            // its length tells single-finger from multi-finger state.
            val lastSlideTouch: Ref<UTSArray<UniTouch>?> = ref(null as UTSArray<UniTouch>?)
            // imageTop and imageLeft are the translate offsets in pixels applied before scaling;
            // imageMarginTop is where the fitted content starts vertically inside the element, and
            // is negative for images taller than the screen.
            val imageTop: Ref<Number> = ref(0)
            val imageMarginTop: Ref<Number> = ref(0)
            val imageLeft: Ref<Number> = ref(0)
            // When true, updateStyle writes a nonzero transition-duration so the next transform
            // animates.
            val withAnimation: Ref<Boolean> = ref(false)
            // Height of the image at scale 1 once stretched to screen width, set by
            // caculatorImageSize.
            val imageHeight: Ref<Number> = ref(0)
            // historyX, historyY and historyT hold the last two positions and timestamps of a
            // drag. onend reads them for fling velocity, and treats all-zero X and Y as "nothing
            // was dragged".
            val historyX: Ref<UTSArray<Number>> = ref(_uA(
                0,
                0
            ))
            val historyY: Ref<UTSArray<Number>> = ref(_uA(
                0,
                0
            ))
            val historyT: Ref<UTSArray<Number>> = ref(_uA(
                0,
                0
            ))
            // Drives the inertial fling after a drag; onend sets its velocity and positions and
            // doTransform polls it every animation frame.
            val _friction: Ref<Friction> = ref(Friction(1, 2))
            // Id of the pending animation frame, so onstart and resetImageState can stop a running
            // fling.
            var requestId: Ref<Number> = ref(-1)
            // Set when a single finger goes down and cleared by any real movement or second
            // finger; the 350 ms long-press timer fires the action only if it is still true.
            var needExecLongPress: Ref<Boolean> = ref(false)
            // Where the current single-finger contact started; movement, tap and double-tap
            // thresholds are measured from it.
            var downPoint: Ref<Point?> = ref(null)
            var longPressActionTimeoutId: Ref<Number> = ref(-1)
            // inScaleMode marks a pinch still under way, scaleGestureActive a pinch seen in this
            // touch sequence, and scaleGestureInProgress stays set until every finger has lifted.
            var inScaleMode: Ref<Boolean> = ref(false)
            var scaleGestureActive: Ref<Boolean> = ref(false)
            var scaleGestureInProgress: Ref<Boolean> = ref(false)
            // Once a zoomed image hits its horizontal edge during a drag, further single-finger
            // moves are handed to the parent swiper until the fingers lift.
            var delegateMoveToParent: Ref<Boolean> = ref(false)
            // Set only by a double-tap zoom to 2, so caculatorTransformOrigin can move the zoom
            // origin under the finger on that touchend.
            var inDoubleTapMode: Ref<Boolean> = ref(false)
            // Start time of the touch; onend treats contact shorter than 160 ms as a tap.
            var startTimestamp: Ref<Number> = ref(0)
            // The close after a single tap is delayed 200 ms on this timer, so the next touchstart
            // can cancel it if it turns out to be a double-tap.
            var clickTimeoutId: Ref<Number> = ref(-1)
            // The CSS transform-origin in pixels, [x, y]; the pan bounds and the centering maths
            // all depend on it.
            var transformOrigin: Ref<UTSArray<Number>> = ref(_uA(
                0,
                0
            ))
            var loadingFinished: Ref<Boolean> = ref(false)
            // 0 means not read yet; onImageLoad reads it again if the load callback wins the race
            // with onMounted.
            var devicePixelRatio: Ref<Number> = ref(0)
            var loadError: Ref<Boolean> = ref(false)
            // Replaced on mount with the app language; it only picks the save-image texts.
            var language: Ref<String> = ref("zh-Hans")
            // Once set, every touch handler returns at once; nothing in this component clears it
            // again.
            var isPreviewImageClosed: Ref<Boolean> = ref(false)
            // Mirrors the last value emitted on "__UNIPREVIEWIMAGE", so setSwiperTouchDisabled
            // emits only real changes.
            var swiperTouchDisabled: Ref<Boolean> = ref(false)
            // Until this time, single taps do not close the preview; it stops a finger lifting
            // after a pinch from counting as a tap.
            var ignoreClickUntil: Ref<Number> = ref(0)
            // Raised only around the updateStyle call in a bounce-back, to hold off the snap that
            // pulls a visible top gap up to the screen edge.
            var inScaleBounceBack: Ref<Boolean> = ref(false)
            // While Date.now() is before this time, updateStyle keeps the transition on even if
            // withAnimation is false; onstart clears it.
            var bounceTransitionUntil: Ref<Number> = ref(0)
            // Scopes the selector query in onImageLoad to this component's own elements.
            val instance = getCurrentInstance()!!.proxy!!;
            
            // The src is used as given; nothing is converted or downloaded here.
            fun getSrcLocalPath(src: String) {
                srcPath.value = src;
            }
            
            // Cancels the fling frame and both timers, then puts every gesture and loading field
            // back to its start value. Screen size, pixel ratio, language, the closed flag and the
            // tap/click times are left as they are.
            fun resetImageState() {
                cancelAnimationFrame(requestId.value);
                clearTimeout(clickTimeoutId.value);
                clearTimeout(longPressActionTimeoutId.value);
                loadingFinished.value = false;
                loadError.value = false;
                imageMode.value = "aspectFit";
                scaleSize.value = 1;
                imageTop.value = 0;
                imageMarginTop.value = 0;
                imageLeft.value = 0;
                imageHeight.value = 0;
                withAnimation.value = false;
                historyX.value = _uA(
                    0,
                    0
                );
                historyY.value = _uA(
                    0,
                    0
                );
                historyT.value = _uA(
                    0,
                    0
                );
                lastSlideTouch.value = null;
                needExecLongPress.value = false;
                downPoint.value = null;
                inScaleMode.value = false;
                scaleGestureActive.value = false;
                scaleGestureInProgress.value = false;
                delegateMoveToParent.value = false;
                inDoubleTapMode.value = false;
                transformOrigin.value = _uA(
                    0,
                    0
                );
                inScaleBounceBack.value = false;
                bounceTransitionUntil.value = 0;
                // Re-enables the parent swiper only if this item had disabled it, so the event is
                // not sent twice.
                if (swiperTouchDisabled.value) {
                    swiperTouchDisabled.value = false;
                    `$emit`("__UNIPREVIEWIMAGE", false);
                }
                // The safe calls make this a no-op before mount, when the immediate src watcher
                // can already call this method.
                imageView.value?.style?.setProperty("height", "100%");
                imageView.value?.style?.setProperty("transition-duration", "0ms");
                imageView.value?.style?.setProperty("transform-origin", "0px 0px");
                imageView.value?.style?.setProperty("transform", "translate(0px,0px) scale(1)");
            }
            
            // Runs at once during setup with the initial src, then on every src change.
            watch(fun(): String {
                return props.src;
            }, fun(newValue: String, oldValue: String){
                if (props.resetOnSrcChange) {
                    resetImageState();
                }
                // An empty src skips loading and shows the error view at once.
                if (newValue != "") {
                    getSrcLocalPath(newValue);
                } else {
                    srcPath.value = "";
                    loadingFinished.value = true;
                    loadError.value = true;
                }
            }, WatchOptions(immediate = true));
            
            // Reduces the app language to one of the table's keys by prefix: "en-US" gives "en",
            // "zh-TW" or "zh-HK" gives "zh-Hant", and any other "zh…" gives "zh-Hans". A language
            // such as "fr" stays as it is, finds no entry and reads the "en" text.
            fun genGetSaveLanguageString(name: String): String {
                var lang: String = language.value;
                if (lang.startsWith("en")) {
                    lang = "en";
                } else if (lang.startsWith("zh-Hant") || lang.startsWith("zh-TW") || lang.startsWith("zh-HK")) {
                    lang = "zh-Hant";
                } else if (lang.startsWith("zh")) {
                    lang = "zh-Hans";
                }
                return if (SAVE_IMAGE_LANGUAGE.get(lang) != null) (SAVE_IMAGE_LANGUAGE.get(lang) as UTSJSONObject)[name] as String else (SAVE_IMAGE_LANGUAGE.get("en") as UTSJSONObject)[name] as String;
            }
            
            fun getSaveLanguageString(name: String): String {
                return genGetSaveLanguageString(name);
            }
            // Reads the pixel ratio (1 if the platform returns none) and the app language once the
            // component is mounted.
            onMounted(fun(){
                var deviceInfoOptions: GetDeviceInfoOptions = GetDeviceInfoOptions(_uA(
                    "devicePixelRatio"
                ));
                var deviceInfoResult: GetDeviceInfoResult = getDeviceInfo(deviceInfoOptions);
                if (deviceInfoResult.devicePixelRatio == null) {
                    devicePixelRatio.value = 1;
                } else {
                    devicePixelRatio.value = deviceInfoResult.devicePixelRatio as Number;
                }
                var systemInfoResult: GetSystemInfoResult = getSystemInfoSync();
                language.value = systemInfoResult.appLanguage;
            });
            // Ends the spinner and shows the error overlay, whose retry icon calls reloadImage.
            fun previewImageError(e: UniImageErrorEvent) {
                mask.value?.style?.setProperty("point-events", "none");
                loadingFinished.value = true;
                loadError.value = true;
            }
            // Only these four URL schemes are downloaded before saving; any other path is passed
            // directly to the album save.
            fun isNetPath(url: String): Boolean {
                return url.startsWith("http://") || url.startsWith("https://") || url.startsWith("rtmp://") || url.startsWith("rtsp://");
            }
            // Reports success or failure only by a toast at the bottom, in the current language.
            fun saveImageToAlbum(tempFilePath: String) {
                saveImageToPhotosAlbum(SaveImageToPhotosAlbumOptions(filePath = tempFilePath, success = fun(res: SaveImageToPhotosAlbumSuccess){
                    showToast(ShowToastOptions(title = getSaveLanguageString("save_success"), position = "bottom"));
                }, fail = fun(err: IMediaError){
                    showToast(ShowToastOptions(title = getSaveLanguageString("save_fail"), position = "bottom"));
                }));
            }
            // Without a caller-supplied action list, or with an empty one, a single localized
            // "save image" entry is used. Its handler downloads network paths first and saves
            // local paths directly.
            fun onLongPressAction() {
                var longPressAction: LongPressActionsOptions? = props.longPressAction;
                // 判空
                if (longPressAction == null || numberEquals(longPressAction.itemList.length, 0)) {
                    longPressAction = LongPressActionsOptions(itemList = _uA(
                        getSaveLanguageString("save_item")
                    ), success = fun(e: LongPressActionsSuccessResult){
                        if (isNetPath(srcPath.value)) {
                            downloadFile(DownloadFileOptions(url = srcPath.value, success = fun(e: DownloadFileSuccess){
                                saveImageToAlbum(e.tempFilePath);
                            }, fail = fun(err: DownloadFileFail){
                                showToast(ShowToastOptions(title = getSaveLanguageString("save_fail"), position = "bottom"));
                            }));
                        } else {
                            saveImageToAlbum(srcPath.value);
                        }
                    });
                }
                // After the default above this always holds, so the action sheet is always shown
                // on a long press.
                if (longPressAction != null && longPressAction!!.itemList.length > 0) {
                    // The caller's success callback gets the tapped row and this item's index, and
                    // the parent is notified through "__UNIPREVIEWLONGPRESS" either way.
                    showActionSheet(ShowActionSheetOptions(itemList = longPressAction!!.itemList, itemColor = longPressAction!!.itemColor, success = fun(e: ShowActionSheetSuccess){
                        if (longPressAction!!.success != null) {
                            var res = LongPressActionsSuccessResult(tapIndex = e.tapIndex, index = props.index);
                            longPressAction!!.success?.invoke(res);
                        }
                        var res: UTSJSONObject = _uO("type" to "success", "tapIndex" to e.tapIndex, "index" to props.index);
                        `$emit`("__UNIPREVIEWLONGPRESS", res);
                    }, fail = fun(e: ShowActionSheetFail){
                        // On failure the caller's fail callback gets error code 1101001, and the
                        // parent is sent tapIndex and index both set to -1.
                        if (longPressAction!!.fail != null) {
                            longPressAction!!.fail?.invoke(PreviewImageErrorImpl(1101001, UniErrorPreviewImage));
                        }
                        var res: UTSJSONObject = _uO("type" to "fail", "tapIndex" to -1, "index" to -1);
                        `$emit`("__UNIPREVIEWLONGPRESS", res);
                    }));
                }
            }
            
            // Stops both the native default and bubbling, so the parent swiper does not also
            // scroll on this event.
            fun preventDefaultScall(e: UniTouchEvent?) {
                e?.preventDefault();
                e?.stopPropagation();
            }
            
            // Emits on "__UNIPREVIEWIMAGE" only when the value really changes; true asks the
            // parent to stop its own swiping.
            fun setSwiperTouchDisabled(disabled: Boolean) {
                if (swiperTouchDisabled.value != disabled) {
                    swiperTouchDisabled.value = disabled;
                    `$emit`("__UNIPREVIEWIMAGE", disabled);
                }
            }
            
            // Opens a 450 ms window in which a release is not taken as a tap.
            fun markScaleGesture() {
                ignoreClickUntil.value = Date.now() + 450;
            }
            
            fun shouldIgnoreClick(): Boolean {
                return Date.now() < ignoreClickUntil.value;
            }
            
            // Changes the scale while keeping the content point under the viewport centre fixed.
            // Example: screen 400 wide, origin x 100, left 0, scale 4 to 3 gives ratio 0.75 and
            // left = (200-100) - (200-0-100)*0.75 = 25. Before the screen is measured it only sets
            // the scale.
            fun setScaleKeepingViewportCenter(targetScale: Number) {
                if (scaleSize.value <= 0 || screenWidth.value <= 0 || screenHeight.value <= 0) {
                    scaleSize.value = targetScale;
                    return;
                }
                val ratio: Number = targetScale / scaleSize.value;
                val centerX: Number = screenWidth.value / 2;
                val centerY: Number = screenHeight.value / 2;
                imageLeft.value = (centerX - transformOrigin.value[0]) - (centerX - imageLeft.value - transformOrigin.value[0]) * ratio;
                imageTop.value = (centerY - transformOrigin.value[1]) - (centerY - imageTop.value - transformOrigin.value[1]) * ratio;
                scaleSize.value = targetScale;
            }
            
            // Keeps the transition on for one ANIMATION_DURATION, even if a later updateStyle call
            // runs with withAnimation false.
            fun protectBounceTransition() {
                bounceTransitionUntil.value = Date.now() + ANIMATION_DURATION;
            }
            
            // With no pinch under way, the event is left to propagate to the swiper and only a
            // pending tap-close is cancelled; during a pinch the swiper is disabled and the event
            // is consumed.
            fun onInterceptTouchEvent(e: UniTouchEvent?) {
                if (inScaleMode.value == false && scaleGestureActive.value == false) {
                    clearTimeout(clickTimeoutId.value);
                } else {
                    setSwiperTouchDisabled(true);
                    preventDefaultScall(e);
                }
            }
            
            // True only for a zoomed, mostly horizontal drag pushing past an edge it already
            // touches. Bounds example: width 400, origin x 200, scale 2 gives maxLeft = 200*(2-1)
            // = 200 and minLeft = 400-(200+200*2) = -200, so left at 200 with slideX > 0
            // delegates.
            fun shouldDelegateMoveToParent(slideX: Number, slideY: Number): Boolean {
                if (scaleSize.value <= 1 || screenWidth.value <= 0) {
                    return false;
                }
                if (Math.abs(slideX) <= Math.abs(slideY)) {
                    return false;
                }
                val maxLeft: Number = transformOrigin.value[0] * (scaleSize.value - 1);
                val minLeft: Number = screenWidth.value - (transformOrigin.value[0] + (screenWidth.value - transformOrigin.value[0]) * scaleSize.value);
                return (imageLeft.value >= maxLeft && slideX > 0) || (imageLeft.value <= minLeft && slideX < 0);
            }
            
            // Uses the same bounds as shouldDelegateMoveToParent but ignores direction; onstart
            // uses it to leave the swiper enabled when a drag starts at an edge.
            fun isAtHorizontalBoundary(): Boolean {
                if (scaleSize.value <= 1 || screenWidth.value <= 0) {
                    return false;
                }
                val maxLeft: Number = transformOrigin.value[0] * (scaleSize.value - 1);
                val minLeft: Number = screenWidth.value - (transformOrigin.value[0] + (screenWidth.value - transformOrigin.value[0]) * scaleSize.value);
                return imageLeft.value >= maxLeft || imageLeft.value <= minLeft;
            }
            
            // Stops treating this touch as a pan. Setting both history entries to the current
            // position and time makes a later fling velocity 0, and moving the down point means
            // the coming moves are measured from here.
            fun delegateCurrentMoveToParent(e: UniTouchEvent, currentSlideTouch: UniTouch) {
                inScaleMode.value = false;
                scaleGestureActive.value = false;
                scaleGestureInProgress.value = false;
                delegateMoveToParent.value = true;
                setSwiperTouchDisabled(false);
                needExecLongPress.value = false;
                clearTimeout(longPressActionTimeoutId.value);
                lastSlideTouch.value = e.touches;
                downPoint.value = Point(currentSlideTouch.clientX, currentSlideTouch.clientY);
                historyX.value = _uA(
                    imageLeft.value,
                    imageLeft.value
                );
                historyY.value = _uA(
                    imageTop.value,
                    imageTop.value
                );
                historyT.value = _uA(
                    e.timeStamp,
                    e.timeStamp
                );
                // All scale flags are false by now, so this only cancels a pending tap-close and
                // lets the event reach the parent.
                onInterceptTouchEvent(e);
            }
            
            // With two or more fingers the zoom origin becomes their midpoint, and the translation
            // is shifted by (scale-1) times the origin's movement so the image does not jump.
            // Example: at scale 2, origin x going from 100 to 150 adds 50 to imageLeft. On
            // touchend it can only move the origin under the finger after a double-tap zoom.
            fun caculatorTransformOrigin(e: UniTouchEvent?) {
                var originalCenterX: Number? = null;
                var originalCenterY: Number? = null;
                if (e != null) {
                    // 双指操作，设置缩放中点
                    if (e.touches.length >= 2) {
                        var point1: UniTouch = e.touches[0];
                        var point2: UniTouch = e.touches[1];
                        originalCenterX = (point1.clientX + point2.clientX) / 2;
                        originalCenterY = (point1.clientY + point2.clientY) / 2;
                        // 如果缩放之后，图片高度较小，则将缩放中心设置为屏幕中心
                        if (scaleSize.value * imageHeight.value < screenHeight.value) {
                            originalCenterY = screenHeight.value / 2;
                        }
                        // 本身高度已经顶满屏幕，且放大后，顶部下移，则需要减去移动的距离之后的实际高度，作为缩放中心点
                        if (imageHeight.value > screenHeight.value && scaleSize.value >= 1) {
                            originalCenterY -= imageTop.value / scaleSize.value;
                        }
                        val oldTransformOrigin: UTSArray<Number> = _uA(
                            transformOrigin.value[0],
                            transformOrigin.value[1]
                        );
                        transformOrigin.value = _uA(
                            originalCenterX,
                            originalCenterY
                        );
                        if (!(numberEquals(oldTransformOrigin[0], 0) || numberEquals(oldTransformOrigin[1], 1))) {
                            // 将原缩放中心点缩放坐标，移动到新的传递坐标，增加的偏移量
                            imageLeft.value += (scaleSize.value - 1.0) * (originalCenterX - oldTransformOrigin[0]);
                            imageTop.value += (scaleSize.value - 1.0) * (originalCenterY - oldTransformOrigin[1]);
                        }
                    } else if (e.type == "touchend") {
                        // 双击放大后，缩放中点设置为手指位置
                        if (inDoubleTapMode.value && numberEquals(scaleSize.value, 2) && lastSlideTouch.value != null && numberEquals(lastSlideTouch.value!!.length, 1)) {
                            originalCenterX = lastSlideTouch.value!![0].clientX;
                            originalCenterY = lastSlideTouch.value!![0].clientY;
                            if (scaleSize.value * imageHeight.value < screenHeight.value) {
                                originalCenterY = screenHeight.value / 2;
                            }
                            if (imageHeight.value > screenHeight.value) {
                                originalCenterY -= imageTop.value;
                            }
                            transformOrigin.value = _uA(
                                originalCenterX,
                                originalCenterY
                            );
                        }
                    }
                }
            }
            
            // The only place the transform is written. It first updates the origin from the event,
            // then clamps imageLeft into the pan bounds (0 when not zoomed) and clamps or centres
            // imageTop, then writes the styles. yDistance is the current finger y, or NaN to skip
            // the swipe-consumption check; xDistance is not read.
            fun updateStyle(e: UniTouchEvent?, xDistance: Number, yDistance: Number) {
                caculatorTransformOrigin(e);
                // Zoomed: horizontal drags past the bounds are clamped and handed to
                // onInterceptTouchEvent; inside the bounds the event is consumed.
                if (1 < scaleSize.value) {
                    var minLeft: Number = screenWidth.value - (transformOrigin.value[0] + (screenWidth.value - transformOrigin.value[0]) * scaleSize.value);
                    var maxLeft: Number = transformOrigin.value[0] * (scaleSize.value - 1);
                    if (imageLeft.value > maxLeft) {
                        imageLeft.value = maxLeft;
                        onInterceptTouchEvent(e);
                    }
                    else if (imageLeft.value < minLeft) {
                        imageLeft.value = minLeft;
                        onInterceptTouchEvent(e);
                    } else {
                        preventDefaultScall(e);
                    }
                } else {
                    // 横向恢复到未放大时的状态 scalesize = 1时location为0
                    imageLeft.value = 0;
                    onInterceptTouchEvent(e);
                }
                // 垂直方向的处理，原则：如果图片高度本身高于屏幕，则不允许范围外滑动；如果高度本身未超出屏幕，则继续与屏幕中心对齐
                var imageContentTop: Number = if (imageMarginTop.value > 0) imageMarginTop.value else 0;
                var imageContentBottom: Number = imageContentTop + imageHeight.value;
                var scaledContentHeight: Number = imageHeight.value * scaleSize.value;
                // Tall image at scale 1: top stays in [screenHeight - imageHeight, 0]. Example:
                // screen 800, image 1200 gives a range of [-400, 0].
                if (scaleSize.value <= 1 && imageHeight.value > screenHeight.value) {
                    var minTop: Number = screenHeight.value - imageHeight.value;
                    // 真实高度超出来的部分，限制在屏幕范围内
                    if (imageTop.value > 0) {
                        imageTop.value = 0;
                    } else if (imageTop.value < minTop) {
                        imageTop.value = minTop;
                    }
                    if (!UTSNumber.isNaN(yDistance)) {
                        // A vertical move beyond 4 px from the down point is consumed so the
                        // swiper does not also react.
                        if (Math.abs(yDistance - downPoint.value!!.y) > DEFAULT_DISTANCE) {
                            preventDefaultScall(e);
                        }
                    }
                } else if (screenHeight.value + SCALE_BOUNDARY_BUFFER < scaledContentHeight) {
                    var scaledTopWithoutTranslate: Number = transformOrigin.value[1] + (imageContentTop - transformOrigin.value[1]) * scaleSize.value;
                    var scaledBottomWithoutTranslate: Number = transformOrigin.value[1] + (imageContentBottom - transformOrigin.value[1]) * scaleSize.value;
                    var visualTop: Number = scaledTopWithoutTranslate + imageTop.value;
                    var visualBottom: Number = scaledBottomWithoutTranslate + imageTop.value;
                    if (visualBottom < screenHeight.value) {
                        imageTop.value += screenHeight.value - visualBottom;
                    } else if (visualTop > 0 && !inScaleBounceBack.value) {
                        imageTop.value -= visualTop;
                    }
                    if (!UTSNumber.isNaN(yDistance)) {
                        if (Math.abs(yDistance - downPoint.value!!.y) > DEFAULT_DISTANCE) {
                            preventDefaultScall(e);
                        }
                    }
                } else if (!inScaleMode.value) {
                    var scaledTopWithoutTranslate: Number = transformOrigin.value[1] + (imageContentTop - transformOrigin.value[1]) * scaleSize.value;
                    var centeredTop: Number = (screenHeight.value - scaledContentHeight) / 2;
                    imageTop.value = centeredTop - scaledTopWithoutTranslate;
                    if (!UTSNumber.isNaN(yDistance)) {
                        if (Math.abs(yDistance - downPoint.value!!.y) > DEFAULT_DISTANCE) {
                            preventDefaultScall(e);
                        }
                    }
                } else {
                    preventDefaultScall(e);
                }
                // Animates only while withAnimation is on or the bounce window is still open;
                // every other update applies at once so drags follow the finger.
                imageView.value?.style?.setProperty("transition-duration", if ((withAnimation.value || Date.now() < bounceTransitionUntil.value)) ANIMATION_DURATION + "ms" else "0ms");
                imageView.value?.style?.setProperty("transform-origin", transformOrigin.value[0] + "px " + transformOrigin.value[1].toString(10) + "px");
                imageView.value?.style?.setProperty("transform", "translate(" + imageLeft.value.toString(10) + "px," + imageTop.value.toString(10) + "px) scale(" + scaleSize.value.toString(10) + ")");
            };
            
            // Acts only if the image exists and is not already at scale 1 with no offset; it
            // passes NaN so no touch logic runs, and updateStyle still clamps tall images and
            // centres small ones.
            fun reloadWatch(newValue: Boolean, oldValue: Boolean) {
                if (newValue != oldValue && imageView.value != null) {
                    if (!numberEquals(scaleSize.value, 1) || !numberEquals(imageLeft.value, 0) || !numberEquals(imageTop.value, 0)) {
                        scaleSize.value = 1;
                        imageLeft.value = 0;
                        imageTop.value = 0;
                        withAnimation.value = false;
                        updateStyle(null, Double.NaN, Double.NaN);
                    }
                }
            }
            
            // Immediate, so it is also checked during setup; reloadWatch's own checks stop any
            // work before the image element exists.
            watch(fun(): Boolean {
                return props.reset;
            }, fun(newValue: Boolean, oldValue: Boolean){
                reloadWatch(newValue, oldValue);
            }, WatchOptions(immediate = true));
            // 使用 Friction动画
            fun doTransform(callback: () -> Unit) {
                // Schedules itself again every frame until the friction reports done, and keeps
                // the latest frame id so a new touch can cancel the chain.
                requestId.value = requestAnimationFrame(fun(time: Number){
                    callback();
                    if (!_friction.value.isDone()) {
                        doTransform(callback);
                    }
                });
            }
            // Blocks all further touch handling on this item before telling the parent to close.
            fun closePreviewImage() {
                isPreviewImageClosed.value = true;
                `$emit`("__UNIPREVIEWIMAGECLOSE", null);
            }
            // Starts a touch sequence by clearing the previous gesture's flags. Two fingers enter
            // pinch mode at once; one finger keeps the swiper disabled only when zoomed and away
            // from a horizontal edge. Any fling and any pending tap-close are stopped here, which
            // is how a second tap within 200 ms cancels the first tap's close.
            fun onstart(e: UniTouchEvent) {
                if (isPreviewImageClosed.value) {
                    return;
                }
                inScaleMode.value = false;
                scaleGestureActive.value = false;
                scaleGestureInProgress.value = false;
                delegateMoveToParent.value = false;
                bounceTransitionUntil.value = 0;
                if (e.touches.length >= 2) {
                    inScaleMode.value = true;
                    scaleGestureActive.value = true;
                    scaleGestureInProgress.value = true;
                    markScaleGesture();
                    setSwiperTouchDisabled(true);
                } else {
                    setSwiperTouchDisabled(scaleSize.value > 1 && !isAtHorizontalBoundary());
                }
                withAnimation.value = false;
                cancelAnimationFrame(requestId.value);
                clearTimeout(clickTimeoutId.value);
                // 保存本次事件的touch
                lastSlideTouch.value = e.touches;
                // 暂存历史滑动速度，用来计算惯性滑动
                historyX.value = _uA(
                    0,
                    0
                );
                historyY.value = _uA(
                    0,
                    0
                );
                historyT.value = _uA(
                    0,
                    0
                );
                downPoint.value = Point(e.touches[0].clientX, e.touches[0].clientY);
                inDoubleTapMode.value = false;
                startTimestamp.value = e.timeStamp;
                // Always consumed here; whether later moves reach the swiper is decided in onmove.
                e.preventDefault();
                // 记录为双指，直接取消长按事件
                needExecLongPress.value = e.touches.length < 2;
                // The timer checks the flag again when it fires, so a move or second finger within
                // 350 ms cancels the action sheet.
                if (needExecLongPress.value) {
                    longPressActionTimeoutId.value = setTimeout(fun(){
                        if (needExecLongPress.value) onLongPressAction();
                    }, 350);
                }
            }
            
            // Handles one finger and two or more fingers separately. One finger either passes
            // moves to the parent, starts again after a pinch, or pans from the last event's
            // position. Two fingers rescale by the change in finger spread.
            fun onmove(e: UniTouchEvent) {
                if (isPreviewImageClosed.value) {
                    return;
                }
                if (numberEquals(e.touches.length, 1)) {
                    var currentSlideTouch: UniTouch = e.touches[0];
                    // Once delegated, the image stays still; the down point and history keep
                    // following the finger and the event goes on to the swiper.
                    if (delegateMoveToParent.value) {
                        needExecLongPress.value = false;
                        clearTimeout(longPressActionTimeoutId.value);
                        lastSlideTouch.value = e.touches;
                        downPoint.value = Point(currentSlideTouch.clientX, currentSlideTouch.clientY);
                        historyX.value = _uA(
                            imageLeft.value,
                            imageLeft.value
                        );
                        historyY.value = _uA(
                            imageTop.value,
                            imageTop.value
                        );
                        historyT.value = _uA(
                            e.timeStamp,
                            e.timeStamp
                        );
                        onInterceptTouchEvent(e);
                    } else if (lastSlideTouch.value != null && !numberEquals(lastSlideTouch.value!!.length, 1)) {
                        // 由多指切换为单指，重新进入到单指滑动状态中
                        lastSlideTouch.value = e.touches;
                        downPoint.value = Point(currentSlideTouch.clientX, currentSlideTouch.clientY);
                        historyX.value = _uA(
                            imageLeft.value,
                            imageLeft.value
                        );
                        historyY.value = _uA(
                            imageTop.value,
                            imageTop.value
                        );
                        historyT.value = _uA(
                            e.timeStamp,
                            e.timeStamp
                        );
                        // The rebased one-finger move reaches the swiper only if the image is
                        // unzoomed and no pinch was seen.
                        if (scaleSize.value <= 1 && !inScaleMode.value && !scaleGestureActive.value) {
                            onInterceptTouchEvent(e);
                        } else {
                            preventDefaultScall(e);
                        }
                    } else if (lastSlideTouch.value != null) {
                        // Deltas come from the previous event, not from the down point, so each
                        // move adds only the new distance to the offset.
                        val slideX: Number = currentSlideTouch.clientX - lastSlideTouch.value!![0].clientX;
                        val slideY: Number = currentSlideTouch.clientY - lastSlideTouch.value!![0].clientY;
                        if (shouldDelegateMoveToParent(slideX, slideY)) {
                            delegateCurrentMoveToParent(e, currentSlideTouch);
                            return;
                        }
                        val downX: Number = Math.abs(currentSlideTouch.clientX - (downPoint.value!!.x));
                        val downY: Number = Math.abs(currentSlideTouch.clientY - (downPoint.value!!.y));
                        // 如果一开始滑动距离不足，则认为是点击事件
                        if (downX <= DEFAULT_DISTANCE && downY <= DEFAULT_DISTANCE) {
                            needExecLongPress.value = true;
                        } else {
                            // 无论后续做什么，都不再是长按事件
                            needExecLongPress.value = false;
                            clearTimeout(longPressActionTimeoutId.value);
                            var imageMoved = false;
                            // Zoomed images pan on both axes. An unzoomed tall image scrolls
                            // vertically when the drag is mostly vertical. Any other drag
                            // re-enables the swiper and passes the event on.
                            if (scaleSize.value > 1) {
                                setSwiperTouchDisabled(true);
                                imageLeft.value += slideX;
                                imageTop.value += slideY;
                                updateStyle(e, currentSlideTouch.clientX, currentSlideTouch.clientY);
                                imageMoved = true;
                            } else if (imageHeight.value > screenHeight.value && downY > downX) {
                                setSwiperTouchDisabled(true);
                                imageTop.value += slideY;
                                updateStyle(e, currentSlideTouch.clientX, currentSlideTouch.clientY);
                                preventDefaultScall(e);
                                imageMoved = true;
                            } else {
                                setSwiperTouchDisabled(false);
                                onInterceptTouchEvent(e);
                            }
                            // Keeps only the last two positions and times, which is all the fling
                            // velocity in onend uses.
                            if (imageMoved) {
                                historyX.value.shift();
                                historyX.value.push(imageLeft.value);
                                historyY.value.shift();
                                historyY.value.push(imageTop.value);
                                historyT.value.shift();
                                historyT.value.push(e.timeStamp);
                            }
                            lastSlideTouch.value = e.touches;
                            needExecLongPress.value = false;
                        }
                    } else {
                        lastSlideTouch.value = e.touches;
                    }
                } else if (e.touches.length >= 2) {
                    inScaleMode.value = true;
                    scaleGestureActive.value = true;
                    scaleGestureInProgress.value = true;
                    setSwiperTouchDisabled(true);
                    markScaleGesture();
                    needExecLongPress.value = false;
                    clearTimeout(longPressActionTimeoutId.value);

                    // Straight-line distance between the two touches, in the same client pixels as
                    // the rest of the maths.
                    fun hypotenuse(point1: UniTouch, point2: UniTouch): Number {
                        var x_length: Number = point1.clientX - point2.clientX;
                        var y_length: Number = point1.clientY - point2.clientY;

                        return Math.sqrt(x_length * x_length + y_length * y_length);
                    }

                    var currentFirstTouch: UniTouch = e.touches[0]
                    var currentSecondTouch: UniTouch = e.touches[1];
                    var currentLongSideLength: Number = hypotenuse(currentFirstTouch, currentSecondTouch);
                    // The first two-finger move after a single-finger record only stores the
                    // touches, since there is no previous spread to compare with.
                    if (lastSlideTouch.value != null && lastSlideTouch.value!!.length >= 2) {
                        var lastFirstTouch: UniTouch = lastSlideTouch.value!![0]
                        var lastSecondTouch: UniTouch = lastSlideTouch.value!![1]
                        val lastLongSideLength: Number = hypotenuse(lastFirstTouch, lastSecondTouch);
                        if (!numberEquals(currentLongSideLength, lastLongSideLength)) {
                            scaleSize.value *= (currentLongSideLength / lastLongSideLength);
                            updateStyle(e, Double.NaN, Double.NaN);
                        }
                    }
                    preventDefaultScall(e)
                    needExecLongPress.value = false;
                    lastSlideTouch.value = e.touches;
                }
            }
            
            // Ends a gesture. A pinch is bounced into [MIN_SCALE, MAX_SCALE] and ends here.
            // Otherwise, empty drag history means a tap or double-tap, and anything else starts a
            // fling. The swiper is re-enabled at the end of every path that gets this far.
            fun onend(e: UniTouchEvent) {
                if (isPreviewImageClosed.value) {
                    return;
                }
                // Any sign of a pinch in this sequence counts, so lifting one of two fingers
                // cannot later be taken as a tap.
                val wasScaleMode: Boolean = inScaleMode.value || scaleGestureActive.value || scaleGestureInProgress.value;
                if (wasScaleMode) {
                    markScaleGesture();
                }
                inScaleMode.value = false;
                needExecLongPress.value = false;
                clearTimeout(longPressActionTimeoutId.value);
                var current: Number = Date.now();
                if (wasScaleMode) {
                    // Above the maximum, the image animates back to 3 while keeping the viewport
                    // centre. Below the minimum, it animates to 1 with the offset reset. In
                    // between, it stays put.
                    if (scaleSize.value > MAX_SCALE) {
                        withAnimation.value = true;
                        protectBounceTransition();
                        setScaleKeepingViewportCenter(MAX_SCALE);
                        inScaleBounceBack.value = true;
                        updateStyle(e, Double.NaN, Double.NaN);
                        inScaleBounceBack.value = false;
                    } else if (scaleSize.value < MIN_SCALE) {
                        withAnimation.value = true;
                        protectBounceTransition();
                        setScaleKeepingViewportCenter(MIN_SCALE);
                        imageLeft.value = 0;
                        imageTop.value = 0;
                        inScaleBounceBack.value = true;
                        updateStyle(e, Double.NaN, Double.NaN);
                        inScaleBounceBack.value = false;
                    } else {
                        withAnimation.value = false;
                        updateStyle(e, Double.NaN, Double.NaN);
                    }
                    lastTouchEndTime.value = current;
                    lastSlideTouch.value = null;
                    scaleGestureActive.value = false;
                    // scaleGestureInProgress is cleared only once no fingers remain.
                    if (numberEquals(e.touches.length, 0)) {
                        scaleGestureInProgress.value = false;
                    }
                    delegateMoveToParent.value = false;
                    setSwiperTouchDisabled(false);
                    return;
                }
                // No drag positions were recorded, so this touch was a tap, a double-tap, or a
                // press that never left the 4 px zone.
                if (numberEquals(historyY.value[0], 0) && numberEquals(historyY.value[1], 0) && numberEquals(historyX.value[0], 0) && numberEquals(historyX.value[1], 0)) {
                    withAnimation.value = true;
                    // A second release within 350 ms of the previous tap toggles between scale 1
                    // and 2, unless the finger moved 10 px or more.
                    if (current - lastTouchEndTime.value < 350) {
                        // 双击事件优先级最高
                        if (lastSlideTouch.value != null && lastSlideTouch.value!!.length > 0) {
                            var lastTouch: UniTouch = lastSlideTouch.value!![0]
                            var xDistance: Number = Math.abs(lastTouch.clientX - downPoint.value!!.x);
                            var yDistance: Number = Math.abs(lastTouch.clientY - downPoint.value!!.y);
                            if (xDistance > FAST_SLIDE_LENGTH || yDistance > FAST_SLIDE_LENGTH) {
                                lastSlideTouch.value = null;
                                scaleGestureActive.value = false;
                                delegateMoveToParent.value = false;
                                setSwiperTouchDisabled(false);
                                return;
                            }
                        }
                        if (scaleSize.value > 1) {
                            scaleSize.value = 1;
                            imageLeft.value = 0;
                            updateStyle(e, Double.NaN, Double.NaN);
                        } else if (numberEquals(scaleSize.value, 1)) {
                            scaleSize.value = 2;
                            inDoubleTapMode.value = true;
                            updateStyle(e, Double.NaN, Double.NaN);
                        }
                    } else if (numberEquals(e.touches.length, 0)) {
                        // 单击事件
                        if (lastSlideTouch.value != null && numberEquals(lastSlideTouch.value!!.length, 1)) {
                            // A tap closes the preview only if it lasted under 160 ms, moved under
                            // 10 px in both axes and did not come just after a pinch; the close
                            // waits 200 ms so a second tap can still cancel it.
                            if (e.timeStamp - startTimestamp.value < 160) {
                                var xDistance: Number = Math.abs(lastSlideTouch.value!![0].clientX - downPoint.value!!.x);
                                var yDistance: Number = Math.abs(lastSlideTouch.value!![0].clientY - downPoint.value!!.y);
                                if (xDistance < FAST_SLIDE_LENGTH && yDistance < FAST_SLIDE_LENGTH && !shouldIgnoreClick()) {
                                    clickTimeoutId.value = setTimeout(fun(){
                                        closePreviewImage();
                                    }, 200);
                                }
                            }
                        }
                        lastTouchEndTime.value = current;
                    }
                } else {
                    // Fling velocity in px/s from the last two samples. Example: left 100 at
                    // t=1000 and 130 at t=1016 gives 1000*30/16 = 1875. A zero time gap, as after
                    // a delegated move, leaves the velocity at 0.
                    var xv: Number = 0;
                    var yv: Number = 0;
                    var deltaTime: Number = historyT.value[1] - historyT.value[0];
                    if (deltaTime > 0) {
                        xv = (1000 * (historyX.value[1] - historyX.value[0])) / deltaTime;
                        yv = (1000 * (historyY.value[1] - historyY.value[0])) / deltaTime;
                    }
                    if (!UTSNumber.isFinite(xv)) {
                        xv = 0;
                    }
                    if (!UTSNumber.isFinite(yv)) {
                        yv = 0;
                    }
                    _friction.value.setVelocity(xv, yv);
                    _friction.value.setStartPosition(imageLeft.value, imageTop.value);
                    // The end point is the start plus the friction's total displacement, keeping
                    // the current value on any axis where that is NaN.
                    var x0: Number = _friction.value.displacement().x;
                    val y0: Number = _friction.value.displacement().y;
                    var x: Number = imageLeft.value;
                    if (!UTSNumber.isNaN(x0)) {
                        x = x0 + imageLeft.value;
                    }
                    var y: Number = imageTop.value;
                    if (!UTSNumber.isNaN(y0)) {
                        y = y0 + imageTop.value;
                    }
                    _friction.value.setEndPosition(x, y);
                    // Each frame applies the friction's current position on the non-NaN axes, then
                    // lets updateStyle clamp it back inside the pan bounds.
                    doTransform(fun(){
                        var p: Speed = _friction.value.positionAtTime(null);
                        if (UTSNumber.isNaN(p.x) && UTSNumber.isNaN(p.y)) {
                            cancelAnimationFrame(requestId.value);
                        }
                        if (!UTSNumber.isNaN(p.x)) {
                            imageLeft.value = p.x;
                        }
                        if (!UTSNumber.isNaN(p.y)) {
                            imageTop.value = p.y;
                        }
                        updateStyle(e, Double.NaN, Double.NaN);
                    });
                }
                // Shared cleanup for tap and fling endings: the next touchstart starts from a
                // clean touch record, and the swiper is enabled again.
                lastSlideTouch.value = null;
                scaleGestureActive.value = false;
                if (numberEquals(e.touches.length, 0)) {
                    scaleGestureInProgress.value = false;
                }
                delegateMoveToParent.value = false;
                setSwiperTouchDisabled(false);
            }
            // Ends the gesture like a lift, then also cancels any tap-close it scheduled and
            // clears every pinch flag, so a cancelled touch can never close the preview.
            fun oncancel(e: UniTouchEvent) {
                onend(e);
                clearTimeout(clickTimeoutId.value);
                inScaleMode.value = false;
                scaleGestureActive.value = false;
                scaleGestureInProgress.value = false;
                delegateMoveToParent.value = false;
                setSwiperTouchDisabled(false);
            }
            
            // Scales the image to screen width and centres it vertically. Example on a 400x800
            // screen: 1000x3000 gives height 1200, so aspectFill, a 1200px element and margin
            // -200; 2000x1000 gives 200, so aspectFit and margin 300.
            fun caculatorImageSize(imgWidth: Number, imgHeight: Number) {
                var scaleImageSize: Number = imgHeight / (imgWidth / screenWidth.value);
                // 图片伸缩后的高度大于容器高度
                if (scaleImageSize > screenHeight.value) {
                    imageHeight.value = scaleImageSize;
                    imageMode.value = "aspectFill";
                    imageView.value?.style?.setProperty("height", scaleImageSize + "px");
                } else {
                    imageMode.value = "aspectFit";
                    // 恢复100%
                    imageView.value?.style?.setProperty("height", "100%");
                }
                // 设置初始化图片垂直居中
                imageMarginTop.value = (screenHeight.value - scaleImageSize) / 2;
                imageHeight.value = scaleImageSize;
            }
            // The spinner is hidden at once, while sizing waits for the query. Only when the patch
            // element is found is the overlay measured as the screen size, and the natural size is
            // turned into layout pixels by dividing by the pixel ratio.
            fun onImageLoad(e: UniImageLoadEvent) {
                mask.value?.style?.setProperty("point-events", "none");
                var query: SelectorQuery = createSelectorQuery();
                query.`in`(instance).select(".uni-preview-image-patch").boundingClientRect().exec(fun(ret: UTSArray<Any>){
                    if (numberEquals(ret.length, 1)) {
                        val rect: DOMRect = mask.value!!.getBoundingClientRect();
                        screenHeight.value = rect.height;
                        screenWidth.value = rect.width;
                        // Falls back to reading the ratio here if onMounted has not yet stored it.
                        if (numberEquals(devicePixelRatio.value, 0)) {
                            var deviceInfoOptions: GetDeviceInfoOptions = GetDeviceInfoOptions(_uA(
                                "devicePixelRatio"
                            ));
                            var deviceInfoResult: GetDeviceInfoResult = getDeviceInfo(deviceInfoOptions)
                            if (deviceInfoResult.devicePixelRatio == null) {
                                devicePixelRatio.value = 1;
                            } else {
                                devicePixelRatio.value = deviceInfoResult.devicePixelRatio as Number;
                            }
                        }
                        caculatorImageSize(e.detail.width / devicePixelRatio.value, e.detail.height / devicePixelRatio.value);
                    }
                });
                loadingFinished.value = true;
            }
            // Retry from the error overlay. With no src it shows the spinner for 1 s and then the
            // error again; otherwise it blanks the src and restores it 100 ms later so the image
            // loads anew.
            fun reloadImage(e: UniPointerEvent) {
                if (srcPath.value == "") {
                    loadingFinished.value = false;
                    loadError.value = false;
                    setTimeout(fun(){
                        loadError.value = true;
                        loadingFinished.value = true;
                    }, 1000);
                } else {
                    mask.value?.style?.setProperty("point-events", "none");
                    loadingFinished.value = false;
                    loadError.value = false;
                    // 先清空地址，稍后再设回原地址，使图片重新加载
                    var tempPath: String = srcPath.value + "";
                    srcPath.value = "";
                    setTimeout(fun(){
                        srcPath.value = tempPath;
                    }, 100);
                }
                // Stops the click from reaching the error view, whose own click closes the
                // preview.
                e.stopPropagation();
            }
            // Renders a black background holding the image, the transparent overlay that receives
            // every touch, a spinner while loading, and an error view whose background click
            // closes and whose icon retries.
            return fun(): Any? {
                val _component_loading = resolveComponent("loading")
                return _cE("view", _uM("style" to _nS(_uM("flex" to "1")), "class" to "uni-preview-image-item-background"), _uA(
                    _cE("image", _uM("ref_key" to "imageView", "ref" to imageView, "mode" to imageMode.value, "class" to "uni-preview-image-item", "src" to srcPath.value, "onError" to ::previewImageError, "onLoad" to ::onImageLoad), null, 40, _uA(
                        "mode",
                        "src"
                    )),
                    _cE("view", _uM("ref_key" to "mask", "ref" to mask, "class" to "uni-preview-image-patch", "onTouchstart" to ::onstart, "onTouchmove" to ::onmove, "onTouchend" to ::onend, "onTouchcancel" to ::oncancel), null, 544 /* NEED_HYDRATION, NEED_PATCH */),
                    if (isTrue(!loadingFinished.value)) {
                        _cE("view", _uM("key" to 0, "class" to "uni-preview-image-loading"), _uA(
                            _cV(_component_loading, _uM("style" to _nS(_uM("margin" to "auto", "width" to "54px", "height" to "54px", "border-color" to "#d3d3d3"))), null, 8 /* PROPS */, _uA(
                                "style"
                            ))
                        ))
                    } else {
                        _cC("v-if", true)
                    },
                    if (isTrue(loadError.value)) {
                        _cE("view", _uM("key" to 1, "style" to _nS(_uM("align-items" to "center", "justify-content" to "center", "position" to "absolute", "top" to "0", "bottom" to "0", "left" to "0", "right" to "0")), "onClick" to ::closePreviewImage), _uA(
                            _cE("image", _uM("src" to "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAJAAAACQCAMAAADQmBKKAAAAilBMVEUAAAD////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////2N2iNAAAALXRSTlMAf/kN/BOp7IxPBsMz9NzMRi0h4L7Q5pFjnhfVmIN3WUo6W6NUPrVtJ0yhcR84ApfrAAADTElEQVR42u3b3XaiMBSG4V1CABFBhFr/f1q1Tmf2/d/eHJoYrNJvu1a6Vp7zzrwthAAJFARBEARBEARBEPxmqtiuk3bZTJmnzbJN1ttC0SNeSJ76k71yhyrbqbs9LF4zG8Z8U9TO1Pc9wkG7JOI7Rh/jb3pkg96X/JBqcKtHNGhW8sOW284eyaD9K/cyrN0ewSA9577iTDk9YkGDlH+gOVo9ckH5G/9MvHF7mGCTin/spK978KAiZUA5sXvwoPGIO8XVfDM4TxZEi0k92HzdGoTTwuzBg7ZR5//yNlDOQDysUu4wOlo9DPbE7Ihuzg354RSzI2a5oHHk/sLZgr5xnrs/IhdUjNyrnb47KJOnBU3SrvngvnH5nKC8Ylv0iVxJ8aDrf7Us6GGHVD5owLZW9TrcpXSQTtmS5NTLohIOmrNlRX2pRjRoz5aEenth0SB7ampzrAcPmtnjS4E9eJA1RqIC7MGD3tn0ifbgQUtrvkB78KCddcBqtAcPStiQoT14kIrM+x8t28PomM/gHjxoaJ5BC7QHD1IxX3zAPXjQHzaM4R48KDOfd8R7GJtX38R7GDuFBnAPHlTwRazFexiaWCvywNoImpMHzIlsQx4YWue0B8xRX5MHGiNoQh5IjSBNHoiMoJw84F2Qd4fMu5Pau2Hv3YXRu6nDu8nVu9sP5wYNpmNz4MK3sLiD9dQA3+TjVnxxIvgxCDflixeSfVCEX+4cCX2Ulr2wpUT4ywbQv8i+sOGvY0AZO6MWfWEF0SPziOX4UecMHfPOVQR/6QmoYzacyQC/FoYHCLdkwV+c97dh045M+NJCf3UE/KnhxReXbhi46qPLU668ZeAMghfwXAkDo1V+iZO+2LImBL4InCdsKXMC4MvkumVLfCQAvpGgKNm2IQC81YI+I7adCABvRqmHfKXRBAC36+gs4ivpmQDYhqbFeuT+yJ4AyJYvOnZtJo6AORXZFKfGqyl3GDn5z942qCf14O/qNeZOKXS85DdWNjUB5LeetppA+OZc4AHh6duXkdNZfoM3rxQBxLfAV8j0Lv+RQHkggPxnFDMCSH9oEid7Akh/inOaaQKIfqwUV28HRTD8c660aYYf6/e9oiAIgiAIgiAIguAX+w9i21DdU9TtnwAAAABJRU5ErkJggg==", "onClick" to ::reloadImage, "mode" to "aspectFit", "style" to _nS(_uM("width" to "70px", "height" to "70px"))), null, 4 /* STYLE */)
                        ), 4 /* STYLE */)
                    } else {
                        _cC("v-if", true)
                    }
                ), 4 /* STYLE */)
            }
        }
        
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM<String, Any?>()
        /**
         * Declared defaults: empty src, index -1, and both reset flags false; longPressAction and
         * tips have no default.
         */
        var props = _nP(_uM("src" to _uM("type" to "String", "default" to ""), "index" to _uM("type" to "Number", "default" to -1), "longPressAction" to _uM("type" to "Object"), "tips" to _uM("type" to "Object"), "reset" to _uM("type" to "Boolean", "default" to false), "resetOnSrcChange" to _uM("type" to "Boolean", "default" to false)))
        var propsNeedCastKeys = _uA(
            "src",
            "index",
            "reset",
            "resetOnSrcChange"
        )
        var components: Map<String, CreateVueComponent> = _uM()
        /**
         * Built once, on first access, from styles0.
         */
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                // The image element transitions only transform, with a 0 ms default that
                // updateStyle overrides. The loading layer ignores pointer events so touches reach
                // the overlay beneath it.
                return _uM("uni-preview-image-item" to _pS(_uM("width" to "100%", "height" to "100%", "transitionProperty" to "transform", "transitionDuration" to "0ms")), "uni-preview-image-patch" to _pS(_uM("width" to "100%", "height" to "100%", "backgroundColor" to "rgba(0,0,0,0)", "position" to "absolute")), "uni-preview-image-loading" to _pS(_uM("position" to "absolute", "top" to 0, "bottom" to 0, "left" to 0, "right" to 0, "pointerEvents" to "none")), "uni-preview-image-item-background" to _pS(_uM("backgroundColor" to "#000000", "overflow" to "hidden")), "uni-preview-image-tips-retry" to _pS(_uM("color" to "#0000FF", "fontSize" to 18, "marginTop" to 16, "textDecorationLine" to "underline")), "uni-preview-image-tips-error" to _pS(_uM("fontSize" to 18, "color" to "#FF0000")), "@TRANSITION" to _uM("uni-preview-image-item" to _uM("property" to "transform", "duration" to "0ms")))
            }
    }
}
