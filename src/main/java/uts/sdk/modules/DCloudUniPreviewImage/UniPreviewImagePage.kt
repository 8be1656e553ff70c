/*
 * Runs the image preview dialog page. On load it subscribes to the options event named in the
 * query, then emits the ready event so the caller sends the options. initPageOptions copies those
 * options into refs that feed one UniPreviewImage child. Swiper changes come back through
 * handlePreviewImageChanged, which moves current, resetCurrent and both indicators together. Three
 * fixed event names carry touch locking, long-press results and close requests, and unload removes
 * the listeners on all four names.
 */
package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uniapp.extapi.`$emit` as uni__emit
import io.dcloud.uniapp.extapi.`$off` as uni__off
import io.dcloud.uniapp.extapi.`$on` as uni__on
import io.dcloud.uniapp.extapi.closeDialogPage as uni_closeDialogPage
import io.dcloud.uniapp.framework.OnLoadOptions
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.__uniConfig
import io.dcloud.uniapp.framework.onLoad
import io.dcloud.uniapp.framework.onUnload
import io.dcloud.uniapp.framework.extapi.CloseDialogPageOptions
import io.dcloud.uniapp.runtime.UniSwiperChangeEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._cV
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.unref
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.compareTo
import io.dcloud.uts.plus
import io.dcloud.uts.toString

open class UniPreviewImagePage: Page {
	constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer)
	companion object {
		@Suppress("UNUSED_PARAMETER", "UNUSED_VARIABLE")
		var setup: (__props: UniPreviewImagePage) -> Any? = fun(__props): Any? {
			val __ins = getCurrentInstance()!!
			val _ctx = __ins.proxy as UniPreviewImagePage
			val _cache = __ins.renderCache
			val optionsEventName = ref<String>("")
			// Null until the options event arrives, so the child is rendered with null urls until
			// then.
			val urls = ref<UTSArray<String>?>(null)
			val current = ref<Number>(0)
			// The item whose index equals resetCurrent gets reset = true; moving it to the new
			// current on each change flips the item that was left, which returns it to scale 1.
			val resetCurrent = ref<Number>(0)
			val loop = ref<Boolean>(false)
			val disableTouch = ref<Boolean>(false)
			val numberIndicator = ref<String>("")
			val indicatorIndex = ref<Number>(0)
			val indicator = ref<String?>(null)
			val longPressAction = ref<LongPressActionsOptions?>(null)
			val setCurrent = fun(index: Number) {
				current.value = index
				indicatorIndex.value = index
				// Example: index 2 with five urls gives "3/5". The display is 1-based while
				// current stays 0-based.
				numberIndicator.value = (index + 1).toString(10) + "/" + (urls.value?.length ?: 0).toString(10)
			}
			// A numeric current outside the list, or a url that is not in it, opens the first image.
			val initPageOptions = fun(options: PreviewImageOptions) {
				urls.value = options.urls
				val length = options.urls.length
				val given = options.current
				var index: Number = 0
				// Example with urls [a, b]: current 1 gives 1, current 5 or -1 gives 0, current
				// "b" gives 1 and current "c" gives 0. A fractional number is truncated by toInt.
				if (given is Number && given >= 0 && given < length) {
					index = given.toInt()
				} else if (given is String && options.urls.indexOf(given) >= 0) {
					index = options.urls.indexOf(given)
				}
				loop.value = options.loop ?: false
				indicator.value = options.indicator
				longPressAction.value = options.longPressActions
				// Setting resetCurrent to the opening index flags that item, so it starts reset.
				resetCurrent.value = index
				setCurrent(index)
			}
			val handlePreviewImageChanged = fun(e: UniSwiperChangeEvent) {
				resetCurrent.value = e.detail.current
				setCurrent(e.detail.current)
			}
			val closePreviewImage = fun() {
				// Uses the same fade as the opening call and closes only this dialog page.
				uni_closeDialogPage(CloseDialogPageOptions(dialogPage = _ctx.`$page`, animationType = "fade"))
			}
			onLoad(fun(options: OnLoadOptions) {
				optionsEventName.value = options.get("optionsEventName") ?: ""
				// This listener is registered before the ready event below, since the caller sends
				// the options only in reply to ready.
				uni__on(optionsEventName.value, fun(previewOptions: PreviewImageOptions) {
					initPageOptions(previewOptions)
				})
				// The item asks to stop or restart the swiper while it pans or pinches a zoomed image.
				uni__on("__UNIPREVIEWIMAGE", fun(disabled: Boolean) {
					disableTouch.value = disabled
				})
				// Success and fail of the long-press sheet both end the call: complete gets the result.
				uni__on("__UNIPREVIEWLONGPRESS", fun(res: UTSJSONObject) {
					// Only complete is called here. When no longPressActions were given, nothing
					// runs.
					longPressAction.value?.complete?.invoke(res)
				})
				uni__on("__UNIPREVIEWIMAGECLOSE", fun() {
					closePreviewImage()
				})
				// Emitted last, after all four listeners are in place.
				uni__emit(options.get("readyEventName") ?: "", null)
			})
			onUnload(fun() {
				// Each $off is passed null for the callback, removing the listeners on all four
				// names registered in onLoad.
				uni__off(optionsEventName.value, null)
				uni__off("__UNIPREVIEWIMAGE", null)
				uni__off("__UNIPREVIEWLONGPRESS", null)
				uni__off("__UNIPREVIEWIMAGECLOSE", null)
			})
			return fun(): Any? {
				// The child gets every ref as a prop and reports swiper changes back through
				// onPreviewImageChanged.
				return _cE("view", _uM("class" to "uni-preview-image-page"), _uA(
					_cV(unref(UniUniPreviewImageNonVaporComponentClass), _uM("urls" to unref(urls), "current" to unref(current), "resetCurrent" to unref(resetCurrent), "loop" to unref(loop), "disableTouch" to unref(disableTouch), "numberIndicator" to unref(numberIndicator), "indicatorIndex" to unref(indicatorIndex), "indicator" to unref(indicator), "longPressAction" to unref(longPressAction), "onPreviewImageChanged" to handlePreviewImageChanged), null, 8, _uA(
						"urls",
						"current",
						"resetCurrent",
						"loop",
						"disableTouch",
						"numberIndicator",
						"indicatorIndex",
						"indicator",
						"longPressAction"
					))
				))
			}
		}
		// Merged with the app's global styles once, on first access.
		val styles: Map<String, Map<String, Map<String, Any?>>> by lazy {
			_nCS(_uA(
				styles0
			), _uA(
				__uniConfig.getAppStyles()
			))
		}
		val styles0: Map<String, Map<String, Map<String, Any?>>>
			get() {
				return _uM("uni-preview-image-page" to _pS(_uM("flex" to 1, "backgroundColor" to "#000000")))
			}
		var inheritAttrs = true
		var inject: Map<String, Map<String, Any?>> = _uM()
		var emits: Map<String, Any?> = _uM()
		var props = _nP(_uM())
		var propsNeedCastKeys: UTSArray<String> = _uA()
		// Registers the child under "UniPreviewImage"; the render function uses the same class
		// directly.
		var components: Map<String, CreateVueComponent> = _uM("UniPreviewImage" to UniUniPreviewImageNonVaporComponentClass)
	}
}
