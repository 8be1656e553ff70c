/*
 * Shows a modal dialog page with an optional title, either a content text or an input, and cancel
 * and confirm buttons. Its settings arrive as string query values on load, and initPageOptions
 * copies them into refs that the render function reads. A button tap or the back button emits the
 * result on the event name taken from the query and then closes the page. Unload removes the
 * listeners on that name.
 */
package uts.sdk.modules.DCloudUniModal

import io.dcloud.uniapp.extapi.`$emit` as uni__emit
import io.dcloud.uniapp.extapi.`$off` as uni__off
import io.dcloud.uniapp.extapi.closeDialogPage as uni_closeDialogPage
import io.dcloud.uniapp.framework.OnBackPressOptions
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.__uniConfig
import io.dcloud.uniapp.framework.onBackPress
import io.dcloud.uniapp.framework.onLoad
import io.dcloud.uniapp.framework.onUnload
import io.dcloud.uniapp.framework.extapi.CloseDialogPageOptions
import io.dcloud.uniapp.runtime.UniInputEvent
import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue._cC
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.unref
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts._uO

open class UniUniModalPage: Page {
	constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer)
	companion object {
		@Suppress("UNUSED_PARAMETER", "UNUSED_VARIABLE")
		var setup: (__props: UniUniModalPage) -> Any? = fun(__props): Any? {
			val __ins = getCurrentInstance()!!
			val _ctx = __ins.proxy as UniUniModalPage
			val _cache = __ins.renderCache
			val instance = getCurrentInstance()
			// Reads the page through the instance captured at setup time, so a later call from an
			// event handler still closes this dialog page.
			val getPage = fun(): UniPage {
				return instance!!.proxy!!.`$page`
			}
			// Stays empty until onLoad fills it, and both emitResult and the unload handler use
			// this name.
			val successEventName = ref<String>("")
			val title = ref<String>("")
			val content = ref<String>("")
			val showCancel = ref<Boolean>(true)
			val cancelText = ref<String>("取消")
			val cancelColor = ref<String>("#000000")
			val confirmText = ref<String>("确定")
			val confirmColor = ref<String>("#4A5E86")
			val editable = ref<Boolean>(false)
			val placeholderText = ref<String>("")
			// The input's current text; it starts as the content option.
			val inputValue = ref<String>("")
			// Closes this page with no animation. The result has already been emitted by then.
			val closeDialogPage = fun() {
				uni_closeDialogPage(CloseDialogPageOptions(getPage(), "none"))
			}
			// The tapped button is emitted once, then the page closes. The typed text is sent only
			// when the modal is editable.
			val emitResult = fun(confirm: Boolean) {
				// For a confirm tap on an editable modal with "abc" typed, this sends confirm
				// true, cancel false, content "abc". For a cancel tap on a plain modal, it sends
				// confirm false, cancel true, content null.
				uni__emit(successEventName.value, _uO(
					"confirm" to confirm,
					"cancel" to !confirm,
					"content" to if (editable.value) inputValue.value else null
				))
				// Closing after the emit lets the result reach its listener before onUnload runs
				// $off on the same name.
				closeDialogPage()
			}
			val handleConfirm = fun() {
				emitResult(true)
			}
			val handleCancel = fun() {
				emitResult(false)
			}
			val handleInput = fun(event: UniInputEvent) {
				// Only the text is stored here. The input's value prop is bound back to
				// inputValue, so a re-render keeps what was typed.
				inputValue.value = event.detail.value
			}
			// Query values are strings; options left out keep the defaults above. The cancel button
			// is hidden only by "false", and the input shown only by "true".
			val initPageOptions = fun(options: UTSJSONObject) {
				// successEventName is required: if the key is missing, the cast of null to String
				// throws.
				successEventName.value = options["successEventName"] as String
				title.value = options["title"] as String? ?: title.value
				content.value = options["content"] as String? ?: content.value
				// The test is exact, so a missing key or "False" both leave the cancel button
				// shown.
				showCancel.value = options["showCancel"] as String? != "false"
				cancelText.value = options["cancelText"] as String? ?: cancelText.value
				cancelColor.value = options["cancelColor"] as String? ?: cancelColor.value
				confirmText.value = options["confirmText"] as String? ?: confirmText.value
				confirmColor.value = options["confirmColor"] as String? ?: confirmColor.value
				// Any value other than exactly "true", including a missing key, makes the modal
				// read-only.
				editable.value = options["editable"] as String? == "true"
				placeholderText.value = options["placeholderText"] as String? ?: placeholderText.value
				// This runs after content is resolved, so the input starts with the given content
				// or an empty string.
				inputValue.value = content.value
			}
			onLoad(fun(options: UTSJSONObject) {
				initPageOptions(options)
			}
)
			onUnload(fun() {
				// The listener is removed on unload, whichever way the page was closed.
				uni__off(successEventName.value, null)
			}
)
			// The back button counts as cancel.
			onBackPress(fun(_options: OnBackPressOptions): Boolean? {
				handleCancel()
				// Returning true marks the back press as handled. The page is closed by
				// handleCancel instead.
				return true
			}
)
			return fun(): Any? {
				return _cE("view", _uM("class" to "uni-modal-mask"), _uA(
					_cE("view", _uM("class" to "uni-modal"), _uA(
						if (isTrue(unref<String>(title).length > 0)) {
							// The title node is rendered only for a non-empty title; otherwise a
							// v-if comment placeholder stands in.
							_cE("text", _uM("key" to 0, "class" to "uni-modal-title"), _tD(unref(title)), 1)
						} else {
							_cC("v-if", true)
						},
						if (isTrue(unref(editable))) {
							// When editable, the input replaces the content text, and the content
							// then appears only as the input's starting value.
							_cE("input", _uM("key" to 1, "class" to "uni-modal-input", "value" to unref(inputValue), "placeholder" to unref(placeholderText), "onInput" to handleInput), null, 8, _uA(
								"value",
								"placeholder"
							))
						} else if (isTrue(unref<String>(content).length > 0)) {
							_cE("text", _uM("key" to 2, "class" to "uni-modal-content"), _tD(unref(content)), 1)
						} else {
							_cC("v-if", true)
						},
						_cE("view", _uM("class" to "uni-modal-buttons"), _uA(
							if (isTrue(unref(showCancel))) {
								// Both button colors come from the query values and are applied as
								// inline styles.
								_cE("text", _uM("key" to 0, "class" to "uni-modal-button uni-modal-cancel", "style" to _nS(_uM("color" to unref<String>(cancelColor))), "onClick" to handleCancel), _tD(unref(cancelText)), 5)
							} else {
								_cC("v-if", true)
							},
							_cE("text", _uM("class" to "uni-modal-button uni-modal-confirm", "style" to _nS(_uM("color" to unref<String>(confirmColor))), "onClick" to handleConfirm), _tD(unref(confirmText)), 5)
						))
					))
				))
			}
		}
		// Merges this page's own rules with the app's global styles once, on first access.
		val styles: Map<String, Map<String, Map<String, Any?>>> by lazy {
			_nCS(_uA(
				styles0
			), _uA(
				__uniConfig.getAppStyles()
			))
		}
		val styles0: Map<String, Map<String, Map<String, Any?>>>
			get() {
				// Builds a new map on every read. The lazy styles above reads it only once.
				return _uM("uni-modal-mask" to _pS(_uM("flex" to 1, "justifyContent" to "center", "alignItems" to "center", "backgroundColor" to "rgba(0,0,0,0.5)")), "uni-modal" to _pS(_uM("width" to "80%", "maxWidth" to 300, "backgroundColor" to "#FFFFFF", "borderTopLeftRadius" to 8, "borderTopRightRadius" to 8, "borderBottomRightRadius" to 8, "borderBottomLeftRadius" to 8, "overflow" to "hidden")), "uni-modal-title" to _pS(_uM("paddingTop" to 24, "paddingLeft" to 20, "paddingRight" to 20, "fontSize" to 18, "fontWeight" to "bold", "textAlign" to "center", "color" to "#000000")), "uni-modal-content" to _pS(_uM("paddingTop" to 16, "paddingBottom" to 24, "paddingLeft" to 20, "paddingRight" to 20, "fontSize" to 15, "textAlign" to "center", "color" to "#6C6C6C")), "uni-modal-input" to _pS(_uM("marginTop" to 16, "marginBottom" to 24, "marginLeft" to 20, "marginRight" to 20, "height" to 40, "paddingLeft" to 8, "paddingRight" to 8, "fontSize" to 15, "borderWidth" to 1, "borderStyle" to "solid", "borderColor" to "#E5E5E5")), "uni-modal-buttons" to _pS(_uM("flexDirection" to "row", "borderTopWidth" to 1, "borderTopStyle" to "solid", "borderTopColor" to "#E5E5E5")), "uni-modal-button" to _pS(_uM("flex" to 1, "height" to 50, "lineHeight" to "50px", "fontSize" to 17, "textAlign" to "center")), "uni-modal-confirm" to _pS(_uM("fontWeight" to "bold")))
			}
		var inheritAttrs = true
		var inject: Map<String, Map<String, Any?>> = _uM()
		// The page declares no props, emits, injections or child components; its input comes only
		// from the load query.
		var emits: Map<String, Any?> = _uM()
		var props = _nP(_uM())
		var propsNeedCastKeys: UTSArray<String> = _uA()
		var components: Map<String, CreateVueComponent> = _uM()
	}
}
