/*
 * Runs a full-screen code scanning dialog page. The camera preview is analysed frame by frame, or
 * a single album photo is scanned, and the chosen result goes back through a named app event
 * before the page closes itself. onLoad reads the event names, allowed scan types and album option
 * from the page options and picks a UI language. onReady starts the laser animation, and the
 * camera's init-done event stores the max zoom, starts frame analysis after a delay and binds
 * double-tap zoom. All state lives in refs captured by the setup closure, which both the handlers
 * and the returned render function read.
 */
package uts.sdk.modules.DCloudUniScanCode

import android.widget.ImageView
import androidx.camera.core.ImageProxy
import io.dcloud.uniapp.extapi.`$emit` as uni__emit
import io.dcloud.uniapp.extapi.`$off` as uni__off
import io.dcloud.uniapp.extapi.closeDialogPage as uni_closeDialogPage
import io.dcloud.uniapp.extapi.chooseImage
import io.dcloud.uniapp.extapi.createCameraContext
import io.dcloud.uniapp.extapi.getAppBaseInfo
import io.dcloud.uniapp.extapi.getWindowInfo
import io.dcloud.uniapp.framework.OnBackPressOptions
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.__uniConfig
import io.dcloud.uniapp.framework.onBackPress
import io.dcloud.uniapp.framework.onLoad
import io.dcloud.uniapp.framework.onReady
import io.dcloud.uniapp.framework.onUnload
import io.dcloud.uniapp.framework.extapi.CloseDialogPageOptions
import io.dcloud.uniapp.runtime.UniAnimation
import io.dcloud.uniapp.runtime.UniAnimationKeyframe
import io.dcloud.uniapp.runtime.UniAnimationOption
import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.Fragment
import io.dcloud.uniapp.vue.RenderHelpers
import io.dcloud.uniapp.vue._cC
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._cV
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.computed
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.resolveComponent
import io.dcloud.uniapp.vue.unref
import io.dcloud.uniapp.vue.vShow
import io.dcloud.uniapp.vue.withDirectives
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uts.Date
import io.dcloud.uts.Infinity
import io.dcloud.uts.Map
import io.dcloud.uts.Math
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts._uO
import io.dcloud.uts.compareTo
import io.dcloud.uts.div
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import io.dcloud.uts.setTimeout
import io.dcloud.uts.split
import io.dcloud.uts.times
import io.dcloud.uts.toString
import uts.sdk.modules.DCloudUniCamera.AndroidFrameScannerOptions
import uts.sdk.modules.DCloudUniCamera.AndroidPhotoScannerOptions
import uts.sdk.modules.DCloudUniCamera.AndroidScannerListener
import uts.sdk.modules.DCloudUniCamera.BarcodeInformation
import uts.sdk.modules.DCloudUniCamera.CameraContextSetZoomOptions
import uts.sdk.modules.DCloudUniCamera.ScreenShot
import uts.sdk.modules.DCloudUniCamera.UniCameraInitDoneEvent
import uts.sdk.modules.DCloudUniCamera.androidScanner
import uts.sdk.modules.DCloudUniMedia.ChooseImageOptions
import uts.sdk.modules.DCloudUniMedia.ChooseImageSuccess

/**
 * Page whose whole behaviour sits in the companion setup closure; the constructor only forwards
 * the component instance and renderer to Page.
 */
open class UniScanCodePage: Page {
	constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer)
	companion object {
		@Suppress("UNUSED_PARAMETER", "UNUSED_VARIABLE")
		var setup: (__props: UniScanCodePage) -> Any? = fun(__props): Any? {
			val __ins = getCurrentInstance()!!
			val _ctx = __ins.proxy as UniScanCodePage
			val _cache = __ins.renderCache
			// Two clicks on the camera view within this many milliseconds count as a double tap in
			// bindDoubleClickListener.
			val doubleClickThreshold: Number = 300
			// Mutable and captured by the click handler; it is set back to 0 after a double tap,
			// so a third quick click starts a new pair instead of zooming again.
			var lastClickTime: Number = 0
			val instance = getCurrentInstance()
			// Uses the !! operator on the instance and its proxy, so it throws if either is null.
			val getPage = fun(): UniPage {
				return instance!!.proxy!!.`$page`
			}
			// Both event names stay empty until onLoad copies them from the page options; emits
			// and onUnload use whatever value they hold then.
			val successEventName = ref<String>("")
			val failEventName = ref<String>("")
			// Passed unchanged to both scanners; it stays an empty array unless the scanType
			// option lists at least one supported value.
			val scanType = ref<UTSArray<String>>(_uA())
			// Upper bound for every zoom request; it stays 1 until the camera's init-done event
			// reports a larger value.
			val maxZoom = ref<Number>(1)
			val currentZoom = ref<Number>(1)
			val isShowSelectionView = ref<Boolean>(false)
			val isShowLight = ref<Boolean>(false)
			val isShowAlbum = ref<Boolean>(false)
			val markers = ref<UTSArray<Marker>>(_uA())
			// Kept so that close, success and failure paths can cancel the endless laser loop
			// before the page closes.
			val animation = ref<UniAnimation?>(null)
			// Either "off" or "torch"; it is bound to the camera's flash attribute in the render
			// function.
			val flash = ref<String>("off")
			// Replaced in onLoad; the computed texts match it by prefix, so "en-US" selects the
			// English entries.
			val language = ref<String>("zh-Hans")
			val isShowImagePreview = ref<Boolean>(false)
			val i18nCancelText: UTSJSONObject = _uO(
				"en" to "Cancel",
				"es" to "Cancelar",
				"fr" to "Annuler",
				"zh-Hans" to "取消",
				"zh-Hant" to "取消"
			)
			// In each language array, index 0 is for QR-type codes only, 1 for barcodes only and 2
			// for a mix, matching the type value chosen in scanCodeDescText.
			val i18nScanCodeDescText: UTSJSONObject = _uO(
				"en" to _uA(
					"Multiple QR codes scanned. Select one to open.",
					"Multiple barcodes scanned. Select one to open.",
					"Multiple codes scanned. Select one to open."
				),
				"es" to _uA(
					"Hay más de un código disponible. Seleccione uno" + "para abrirlo.",
					"Hay más de un código disponible. Seleccione uno" + "para abrirlo.",
					"Hay más de un código disponible. Seleccione uno" + "para abrirlo."
				),
				"fr" to _uA(
					"Plusieurs codes sont disponibles." + "Sélectionnez-en un pour ouvrir.",
					"Plusieurs codes sont disponibles." + "Sélectionnez-en un pour ouvrir.",
					"Plusieurs codes sont disponibles." + "Sélectionnez-en un pour ouvrir."
				),
				"zh-Hans" to _uA(
					"扫描到多个二维码，请选择一个打开",
					"扫描到多个条码，请选择一个打开",
					"扫描到多个码，请选择一个打开"
				),
				"zh-Hant" to _uA(
					"掃描到多個 QR Code，請選擇一個開啟。",
					"掃描到多個碼，請選擇一個開啟。",
					"掃描到多個碼，請選擇一個開啟。"
				)
			)
			val i18nImageScanCodeFailDescText: UTSJSONObject = _uO(
				"en" to "No valid barcode/QR code detected",
				"es" to "No se detectó ningún código de barras/QR válido",
				"fr" to "Aucun code-barres/QR code valide détecté",
				"zh-Hans" to "未识别到一维/二维码",
				"zh-Hant" to "未識別到一維/二維碼"
			)
			// Filters the comma-separated scanType option; any other value is dropped without an
			// error.
			val isSupportedScanType = fun(value: Any?): Boolean {
				return value == "barCode" || value == "qrCode" || value == "datamatrix" || value == "pdf417"
			}
			// Groups the two-dimensional formats that scanCodeDescText counts as QR codes.
			val isQRcode = fun(format: String): Boolean {
				return format == "QR_CODE" || format == "AZTEC" || format == "DATA_MATRIX" || format == "PDF_417"
			}
			// Formats found in neither this list nor isQRcode are counted by neither, so they do
			// not affect the description text.
			val isBarCode = fun(format: String): Boolean {
				return format == "CODABAR" || format == "CODE_39" || format == "CODE_93" || format == "CODE_128" || format == "EAN_8" || format == "EAN_13" || format == "ITF" || format == "UPC_A" || format == "UPC_E"
			}
			// Closes this dialog page with the "none" animation type.
			val closeDialogPage = fun() {
				val page = getPage()
				uni_closeDialogPage(CloseDialogPageOptions(page, "none"))
			}
			val cancelAnimation = fun() {
				animation.value?.cancel()
			}
			// Sends the result, type, charset, raw data and scan area under the success event
			// name, then stops the laser and closes the page, so every emitted success also ends
			// the scan.
			val emitSuccess = fun(barcode: BarcodeInformation) {
				uni__emit(successEventName.value, _uO(
					"result" to barcode.result,
					"scanType" to barcode.scanType,
					"charset" to barcode.charset,
					"rawData" to barcode.rawData,
					"scanArea" to barcode.scanArea
				))
				cancelAnimation()
				closeDialogPage()
			}
			// The casts without a question mark throw when successEventName, failEventName or
			// onlyFromCamera is missing, so callers must always pass all three; the album button
			// shows unless onlyFromCamera is exactly the string "true".
			val initPageOptions = fun(options: UTSJSONObject) {
				successEventName.value = options["successEventName"] as String
				failEventName.value = options["failEventName"] as String
				isShowAlbum.value = options["onlyFromCamera"] as String != "true"
				val pageScanType = options["scanType"] as String?
				if (pageScanType != null && pageScanType.length > 0) {
					val nextScanType = _uA<String>()
					pageScanType.split(",").forEach(fun(value) {
						if (isSupportedScanType(value)) {
							nextScanType.push(value)
						}
					}
					)
					scanType.value = nextScanType
				}
			}
			// Moves the laser from 20% to 80% of the page height, for example 160px to 640px on an
			// 800-high page, fading to half opacity, 2.5 seconds per pass, without end. A missing
			// laser element leaves animation null, so cancelAnimation does nothing.
			val laserAnimation = fun() {
				val page = getPage()
				val laser = page.getElementById("laser")
				val screenHeight = page.height
				val beginPosition = screenHeight * 0.2
				val endPosition = screenHeight * 0.8
				animation.value = if (laser != null) {
					laser.animate(_uA(
						UniAnimationKeyframe(
							top = "" + beginPosition.toString(10) + "px",
							opacity = "1.0"
						),
						UniAnimationKeyframe(
							top = "" + endPosition.toString(10) + "px",
							opacity = "0.5"
						)
					), UniAnimationOption(
						duration = 2500,
						iterations = Infinity
					))
				} else {
					null
				}
			}
			val handleClose = fun() {
				cancelAnimation()
				closeDialogPage()
			}
			// Toggles between the two values the camera flash attribute accepts here, which turns
			// the torch on or off.
			val handleLight = fun() {
				flash.value = if (flash.value == "off") {
					"torch"
				} else {
					"off"
				}
			}
			// Builds a new array and assigns it whole, so the render list updates; codes whose
			// scanArea does not hold exactly four numbers get no marker.
			val attachTipsView = fun(barcodeInformation: UTSArray<BarcodeInformation>) {
				val nextMarkers = _uA<Marker>()
				barcodeInformation.forEach(fun(information) {
					val scanArea = information.scanArea
					if (numberEquals(scanArea.length, 4)) {
						val marker = Marker(
							scanArea[0],
							scanArea[1],
							scanArea[2],
							scanArea[3],
							information
						)
						nextMarkers.push(marker)
					}
				}
				)
				markers.value = nextMarkers
			}
			// Markers without barcode information are ignored, so tapping them neither emits nor
			// closes.
			val selectMarker = fun(marker: Marker) {
				val barcode = marker.information
				if (barcode != null) {
					emitSuccess(barcode)
				}
			}
			// Writes the screenshot bitmap straight into the native view behind the "selection-bg"
			// element, which works because v-show keeps that element in the tree while hidden;
			// nothing is drawn if the native view is not an ImageView.
			val drawBgImage = fun(screenShot: ScreenShot) {
				val page = getPage()
				val nativeView = page.getElementById("selection-bg")?.androidView
				if (nativeView != null && nativeView is ImageView) {
					DrawHelper.drawImageWithBitmap(nativeView, screenShot.bitmap)
				}
			}
			// The guard keeps a late frame callback from redrawing the frozen screenshot or
			// replacing markers while the overlay is open; an empty code list still opens the
			// overlay, just without markers.
			val showSelectionViewFromVideoFrame = fun(barcodeInformation: UTSArray<BarcodeInformation>, screenShot: ScreenShot) {
				if (isShowSelectionView.value) {
					return
				}
				isShowSelectionView.value = true
				drawBgImage(screenShot)
				if (!numberEquals(barcodeInformation.length, 0)) {
					attachTipsView(barcodeInformation)
				}
			}
			// Creates a camera context, syncs currentZoom from it and registers a per-frame
			// callback. The page size is turned into physical pixels, for example 360 x 2.0 = 720,
			// before it goes to the frame scanner. It runs again each time the selection overlay
			// or image preview is dismissed.
			val startAnalysis = fun(): Unit {
				val page = getPage()
				val context = createCameraContext()
				currentZoom.value = context?.currentZoom ?: 1
				val ratio = getWindowInfo().pixelRatio
				val width = page.width * ratio
				val height = page.height * ratio
				context?.onAndroidCameraOriginalFrame(fun(imageProxy: ImageProxy) {
					// Frame results: one code is returned directly, several open the selection view
					val frameScannerOptions = AndroidFrameScannerOptions(imageProxy, scanType.value, true, width.toInt(), height.toInt(), object : AndroidScannerListener {
						override fun onSuccess(barcodeInformation: UTSArray<BarcodeInformation>, screenShot: ScreenShot?) {
							// Results are dropped while the selection overlay is showing, even
							// though frames keep being analysed.
							if (isShowSelectionView.value) {
								return
							}
							// Several codes, or none, with a screenshot open the overlay; several
							// codes with a null screenshot are ignored and scanning goes on.
							if (numberEquals(barcodeInformation.length, 1)) {
								emitSuccess(barcodeInformation[0])
							} else if (screenShot != null) {
								showSelectionViewFromVideoFrame(barcodeInformation, screenShot)
							}
						}
						override fun onZoom(zoom: Number) {
							// Clamps the scanner's requested zoom, for example 5 with a max of 3
							// gives 3; currentZoom changes only when setZoom reports success.
							val targetZoom = Math.min(zoom, maxZoom.value)
							context.setZoom(CameraContextSetZoomOptions(
								zoom = targetZoom,
								success = fun(_: Any) {
									currentZoom.value = targetZoom
								}
							))
						}
						override fun onLightChange(isDark: Boolean) {
							// The light button shows in the dark, and also stays visible while the
							// torch is on so that it can be switched off.
							isShowLight.value = isDark || flash.value != "off"
						}
					})
					// When androidScanner is null the frame is not processed.
					androidScanner?.processScanBarCode(frameScannerOptions)
				}
				)
			}
			// Clears the markers before hiding the overlay and restarts analysis, so a stale
			// marker list never shows on the next multi-code frame.
			val dismissSelectionView = fun() {
				markers.value = _uA()
				isShowSelectionView.value = false
				startAnalysis()
			}
			// Paired with the offAndroidCameraOriginalFrame call in the album path, which is why
			// analysis is registered again here.
			val closeImagePreview = fun() {
				isShowImagePreview.value = false
				startAnalysis()
			}
			// Adds a click listener on the camera element that zooms in one step per double tap;
			// it is called once, from handleInitDone.
			val bindDoubleClickListener = fun() {
				val page = getPage()
				val onCameraClick = fun(_: UniPointerEvent) {
					val currentTime = Date.now()
					// For clicks at 1000 ms and 1250 ms the gap of 250 is within 300, so zoom goes
					// from 2 to 2.4, capped at maxZoom.
					if (currentTime - lastClickTime <= doubleClickThreshold) {
						val context = createCameraContext()
						val targetZoom = Math.min(currentZoom.value * 1.2, maxZoom.value)
						context?.setZoom(CameraContextSetZoomOptions(
							zoom = targetZoom,
							success = fun(_: Any) {
								currentZoom.value = targetZoom
							}
))
						lastClickTime = 0
					} else {
						lastClickTime = currentTime
					}
				}
				
				page.getElementById("camera")?.addEventListener("click", fun(evt: UniPointerEvent) {
					onCameraClick(evt)
				}
)
			}
			// A missing maxZoom in the event falls back to 1, which blocks zoom entirely; analysis
			// starts 300 ms later, while the click listener is bound at once.
			val handleInitDone = fun(event: UniCameraInitDoneEvent) {
				maxZoom.value = event.detail.maxZoom ?: 1
				setTimeout(fun(){
					startAnalysis()
				}, 300)
				bindDoubleClickListener()
			}
			// Lets the user pick one original-size image from the system album and scans the first
			// temp file path with the photo scanner.
			val handleChooseAlbum = fun(): Unit {
				chooseImage(ChooseImageOptions(
					albumMode = "system",
					sourceType = _uA("album"),
					sizeType = _uA("original"),
					count = 1,
					success = fun(result: ChooseImageSuccess){
						val page = getPage()
						val filePath = result.tempFilePaths[0]
						// The !! operator throws if the app context is null.
						val context = UTSAndroid.getAppContext()!!
						// Photo results: a found code is returned, otherwise the image is shown with a hint
						val photoScannerOptions = AndroidPhotoScannerOptions(context, filePath, scanType.value, object : AndroidScannerListener {
							override fun onSuccess(barcodeInformation: UTSArray<BarcodeInformation>, screenShot: ScreenShot?) {
								// Only the first code is emitted, even when the photo holds
								// several, so photos never open the selection overlay.
								if (barcodeInformation.length > 0) {
									emitSuccess(barcodeInformation[0])
								} else {
									// Frame analysis stops while the preview shows; closing it starts again.
									createCameraContext()?.offAndroidCameraOriginalFrame()
									isShowImagePreview.value = true
									page.getElementById("image-preview")?.setAttribute("src", filePath)
								}
							}
							// A scanner failure emits the fail event and ends the page, unlike a
							// photo with no codes, which only shows the preview.
							override fun onFail(errMsg: String) {
								uni__emit(failEventName.value, _uO("errMsg" to errMsg))
								cancelAnimation()
								closeDialogPage()
							}
						})
						androidScanner?.processScanBarCodeWithPhoto(photoScannerOptions)
					}
				))
			}
			// Chooses the cancel label by language prefix; any unmatched language falls back to
			// the Chinese literal.
			val cancelText = computed(fun(): String {
				return if (language.value.startsWith("en")) {
					i18nCancelText["en"] as String
				} else if (language.value.startsWith("es")) {
					i18nCancelText["es"] as String
				} else if (language.value.startsWith("fr")) {
					i18nCancelText["fr"] as String
				} else if (language.value.startsWith("zh-Hans")) {
					i18nCancelText["zh-Hans"] as String
				} else if (language.value.startsWith("zh-Hant")) {
					i18nCancelText["zh-Hant"] as String
				} else {
					"取消"
				}
			}
)
			// Counts marker formats to pick the description. For example, two QR_CODE markers and
			// one EAN_13 give type 2, the mixed text. When no marker matches either format list,
			// the zh-Hans mixed text is returned whatever the language, and an unmatched language
			// also falls back to it.
			val scanCodeDescText = computed(fun(): String {
				var qrCodeCount = 0
				var barCodeCount = 0
				markers.value.forEach(fun(marker) {
					marker.information?.let continueFun@{ barcode ->
						val currentScanType = barcode.scanType
						if (isQRcode(currentScanType)) {
							qrCodeCount++;
							return@continueFun
						}
						if (isBarCode(currentScanType)) {
							barCodeCount++;
							return@continueFun
						}
					}
				}
				)
				val type = if (qrCodeCount > 0 && barCodeCount > 0) {
					2
				} else if (qrCodeCount > 0) {
					0
				} else if (barCodeCount > 0) {
					1
				} else {
					return (i18nScanCodeDescText.get("zh-Hans") as UTSArray<String>)[2]
				}
				if (language.value.startsWith("en")) {
					return (i18nScanCodeDescText.get("en") as UTSArray<String>)[type]
				} else if (language.value.startsWith("es")) {
					return (i18nScanCodeDescText.get("es") as UTSArray<String>)[type]
				} else if (language.value.startsWith("fr")) {
					return (i18nScanCodeDescText.get("fr") as UTSArray<String>)[type]
				} else if (language.value.startsWith("zh-Hans")) {
					return (i18nScanCodeDescText.get("zh-Hans") as UTSArray<String>)[type]
				} else if (language.value.startsWith("zh-Hant")) {
					return (i18nScanCodeDescText.get("zh-Hant") as UTSArray<String>)[type]
				} else {
					return (i18nScanCodeDescText.get("zh-Hans") as UTSArray<String>)[2]
				}
			}
)
			// Text for the photo preview shown when no code was found; it uses the same prefix
			// matching, with zh-Hans as the fallback.
			val imageScanCodeFailDescText = computed(fun(): String {
				return if (language.value.startsWith("en")) {
					i18nImageScanCodeFailDescText.get("en") as String
				} else if (language.value.startsWith("es")) {
					i18nImageScanCodeFailDescText.get("es") as String
				} else if (language.value.startsWith("fr")) {
					i18nImageScanCodeFailDescText.get("fr") as String
				} else if (language.value.startsWith("zh-Hans")) {
					i18nImageScanCodeFailDescText.get("zh-Hans") as String
				} else if (language.value.startsWith("zh-Hant")) {
					i18nImageScanCodeFailDescText.get("zh-Hant") as String
				} else {
					return i18nImageScanCodeFailDescText.get("zh-Hans") as String;
				}
			}
)
			// Reads the page options first so the event names exist before any scan; the app
			// language wins over the OS language, and if both are null the default zh-Hans stays.
			onLoad(fun(options: UTSJSONObject) {
				initPageOptions(options)
				val appBaseInfo = getAppBaseInfo(null)
				val osLanguage = appBaseInfo.language
				val appLanguage = appBaseInfo.appLanguage
				if (appLanguage != null) {
					language.value = appLanguage
				} else if (osLanguage != null) {
					language.value = osLanguage
				}
			}
)
			// Runs after the page has rendered, so the laser element and the page height can be
			// read.
			onReady(fun() {
				laserAnimation()
			}
)
			// Passes null as the callback for both event names, so no listeners for them stay
			// registered after the page is gone.
			onUnload(fun() {
				uni__off(successEventName.value, null)
				uni__off(failEventName.value, null)
			}
)
			// Returning true takes over the back action: the page closes without emitting either
			// event and without cancelling the laser animation.
			onBackPress(fun(_options: OnBackPressOptions): Boolean? {
				closeDialogPage()
				return true
			}
)
			// Stacks the camera, laser, optional light and album buttons, the close button and two
			// overlays. The overlays use v-show instead of v-if, so "selection-bg" and
			// "image-preview" stay in the tree and getElementById finds them even before they
			// become visible.
			return fun(): Any? {
				val _component_camera = resolveComponent("camera")
				return _cE("view", _uM("style" to _nS(_uM("flex" to "1", "background-color" to "black"))), _uA(
					_cV(_component_camera, _uM("id" to "camera", "style" to _nS(_uM("flex" to "1")), "resolution" to "high", "frame-size" to "large", "flash" to unref(flash), "onInitdone" to handleInitDone), null, 8, _uA(
						"style",
						"flash"
					)),
					_cE("view", _uM("id" to "laser", "class" to "uni-scan-code-scanner-laser")),
					if (isTrue(unref(isShowLight))) {
						_cE("text", _uM("key" to 0, "class" to "uni-scan-code-light", "onClick" to handleLight), _tD("\ue9a1"))
					} else {
						_cC("v-if", true)
					},
					if (isTrue(unref(isShowAlbum))) {
						_cE("view", _uM("key" to 1, "class" to "uni-scan-code-center", "style" to _nS(_uM("position" to "absolute", "bottom" to "var(--uni-safe-area-inset-bottom)", "right" to "20px", "margin-bottom" to "20px"))), _uA(
							_cE("view", _uM("class" to "uni-scan-code-album-wrap uni-scan-code-center", "onClick" to handleChooseAlbum), _uA(
								_cE("text", _uM("class" to "uni-scan-code-album"), _tD("\ue9a0"))
							))
						), 4)
					} else {
						_cC("v-if", true)
					},
					_cE("text", _uM("class" to "uni-scan-code-close", "onClick" to handleClose), _tD("\uea14")),
					withDirectives(_cE("view", _uM("class" to "uni-scan-code-selection-view"), _uA(
						_cE("image", _uM("id" to "selection-bg", "style" to _nS(_uM("width" to "100%", "height" to "100%"))), null, 4),
						_cE("view", _uM("class" to "uni-scan-code-mask")),
						_cE(Fragment, null, RenderHelpers.renderList(unref(markers), fun(marker, __key, __index, _cached): Any {
							val left = marker.left
							val top = marker.top
							// Centres a 30px circle inside the marker's area, for example left 100
							// and width 80 give 100 + 25 = 125px; an area narrower than 30 puts
							// the circle at its left edge.
							return _cE("view", _uM("class" to "uni-scan-code-tips", "style" to _nS(_uM("left" to left + Math.max(marker.width - 30, 0) / 2.0 + "px", "top" to top + Math.max(marker.height - 30, 0) / 2.0 + "px", "width" to "30px", "height" to "30px", "borderRadius" to "15px")), "onClick" to {
								selectMarker(marker)
							}), _uA(
								_cE("text", _uM("class" to "uni-scan-code-tips-text", "style" to _nS(_uM("fontSize" to "30px"))), _tD("\ue9a3"), 4)
							), 12, _uA(
								"onClick"
							))
						}
						), 256),
						_cE("text", _uM("class" to "uni-scan-code-close", "onClick" to dismissSelectionView), _tD(unref(cancelText)), 1),
						_cE("text", _uM("class" to "uni-scan-code-desc"), _tD(unref(scanCodeDescText)), 1)
					), 512), _uA(
						_uA(
							vShow,
							unref(isShowSelectionView)
						)
					)),
					withDirectives(_cE("view", _uM("class" to "uni-scan-code-selection-view"), _uA(
						_cE("image", _uM("id" to "image-preview", "style" to _nS(_uM("width" to "100%", "height" to "100%"))), null, 4),
						_cE("view", _uM("class" to "uni-scan-code-mask")),
						_cE("text", _uM("class" to "uni-scan-code-close", "onClick" to closeImagePreview), _tD("\uea14")),
						_cE("text", _uM("class" to "uni-scan-code-desc"), _tD(unref(imageScanCodeFailDescText)), 1)
					), 512), _uA(
						_uA(
							vShow,
							unref(isShowImagePreview)
						)
					))
				), 4)
			}
		}
		// Built once on first access by merging this page's style classes with the app-wide
		// styles.
		val styles: Map<String, Map<String, Map<String, Any?>>> by lazy {
			_nCS(_uA(
				styles0
			), _uA(
				__uniConfig.getAppStyles()
			))
		}
		// A getter, so each read builds a new map; the @FONT-FACE entry loads the icon font that
		// the light, album and marker texts use.
		val styles0: Map<String, Map<String, Map<String, Any?>>>
			get() {
				return _uM("uni-scan-code-light" to _pS(_uM("fontFamily" to "UniScanCodeFontFamily", "color" to "#FFFFFF", "position" to "absolute", "bottom" to 100, "left" to "50%", "fontSize" to 35, "transform" to "translateX(-50%)")), "uni-scan-code-scanner-laser" to _pS(_uM("position" to "absolute", "top" to "20%", "left" to "10%", "width" to "80%", "height" to 5, "opacity" to 1, "backgroundImage" to "linear-gradient(to bottom, transparent, green)")), "uni-scan-code-center" to _pS(_uM("display" to "flex", "justifyContent" to "center", "alignItems" to "center")), "uni-scan-code-album-wrap" to _pS(_uM("backgroundColor" to "rgba(106,122,122,0.2)", "width" to 40, "height" to 40, "borderTopLeftRadius" to 20, "borderTopRightRadius" to 20, "borderBottomRightRadius" to 20, "borderBottomLeftRadius" to 20)), "uni-scan-code-album" to _pS(_uM("fontFamily" to "UniScanCodeFontFamily", "fontSize" to 20, "color" to "#FFFFFF")), "uni-scan-code-close" to _pS(_uM("fontFamily" to "uni-icon", "color" to "#FFFFFF", "position" to "absolute", "top" to "var(--uni-safe-area-inset-top)", "left" to 25, "marginTop" to 5)), "uni-scan-code-selection-view" to _pS(_uM("position" to "absolute", "top" to 0, "left" to 0, "right" to 0, "bottom" to 0)), "uni-scan-code-mask" to _pS(_uM("position" to "absolute", "top" to 0, "left" to 0, "right" to 0, "bottom" to 0, "backgroundColor" to "rgba(0,0,0,0.5)")), "uni-scan-code-tips" to _pS(_uM("position" to "absolute", "backgroundColor" to "#FFFFFF", "justifyContent" to "center", "alignItems" to "center")), "uni-scan-code-tips-text" to _pS(_uM("fontFamily" to "UniScanCodeFontFamily", "color" to "#008000")), "uni-scan-code-desc" to _pS(_uM("position" to "absolute", "bottom" to "20%", "left" to "50%", "transform" to "translateX(-50%)", "color" to "#c3c5c6", "fontSize" to 14, "backgroundImage" to "linear-gradient(to right, rgba(150, 150, 150, 0.3) , rgba(180, 180, 180, 0.3))", "backgroundColor" to "rgba(0,0,0,0)")), "@FONT-FACE" to _uM("0" to _uM("fontFamily" to "UniScanCodeFontFamily", "src" to "url(\"unifile://static/uni-scanCode/static/font/uni-scanCode.ttf\")\n    format(\"truetype\")")))
			}
		// Component metadata with no props, emits, injections or child components registered.
		var inheritAttrs = true
		var inject: Map<String, Map<String, Any?>> = _uM()
		var emits: Map<String, Any?> = _uM()
		var props = _nP(_uM())
		var propsNeedCastKeys: UTSArray<String> = _uA()
		var components: Map<String, CreateVueComponent> = _uM()
	}
}
