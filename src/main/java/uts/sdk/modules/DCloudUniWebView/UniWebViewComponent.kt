/*
 * Renders a web view as a Vue component backed by a native view, pushing prop values into a
 * NativeWebView and turning native events into typed component events. Setup creates a reactive
 * holder whose webview stays null until the inner native-view fires its init event. From then on
 * the watchers forward prop changes into it, and the handlers wrap each native event's detail map
 * and emit it. On unmount the web view is destroyed and the holder cleared. The companion object
 * holds the component options and registers the root element's native class when it is first
 * initialized.
 */
package uts.sdk.modules.DCloudUniWebView

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uniapp.runtime.UniNativeViewInitEvent
import io.dcloud.uniapp.ui.component.ViewComponent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.onUnmounted
import io.dcloud.uniapp.vue.reactive
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.watchEffect
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts._uO

open class UniWebViewComponent : VueComponent {
		constructor(__ins: ComponentInternalInstance) : super(__ins) {}
		/**
		 * Each property reads from the `$props` map, so its value comes from the parent's binding
		 * or from the default declared in the companion's `props`.
		 */
		open var src: String? by `$props`
		open var webviewStyles: Any by `$props`
		open var horizontalScrollBarAccess: Boolean by `$props`
		open var verticalScrollBarAccess: Boolean by `$props`
		open var bounces: Boolean by `$props`
		open var androidNestedScroll: String by `$props`
		open var disableUserSelectMenu: Boolean by `$props`
		open var iosAllowsInlineMediaPlayback: Boolean by `$props`
		open var darkMode: Boolean by `$props`
		open var associativeContainer: String by `$props`
		companion object{
			init {
				// Runs once, when the companion object is first initialized, so the
				// "uni-web-view-element" tag used by the render function is registered before any
				// instance renders it.
				registerComponent();
			}
			@Suppress("UNUSED_PARAMETER", "UNUSED_VARIABLE")
			var setup: (__props: UniWebViewComponent) -> Any? = fun(__props: UniWebViewComponent): Any? {
				// Setup must run while a component instance is current, otherwise the `!!` throws.
				val __ins = getCurrentInstance()!!;
				val _ctx = __ins.proxy as UniWebViewComponent;
				val _cache = __ins.renderCache;
				// Forwards component events through the current instance.
				fun emit(event: String, vararg do_not_transform_spread: Any?) {
					__ins.emit(event, *do_not_transform_spread)
				}
				// Bound through "ref_key" in the render function; every handler passes
				// `rootRef.value!!` as the event target, so events are expected only after the
				// root element is mounted.
				val rootRef = ref<UniElement?>(null)
				val props = __props
				// Holds the NativeWebView in its webview field, which is null before the init
				// event and again after unmount.
				val ref = reactive(Native(null))
				// The prop is read before the null check, so it is tracked even while webview is
				// null. Because ref is reactive, reading ref.webview is tracked too, so assigning
				// webview in init reruns every watcher and pushes all current values at once.
				watchEffect(fun(){
					val `value` = props.src
					ref.webview?.let({ it.setSrc(`value`) })
				}
				)
				watchEffect(fun(){
					val `value` = props.webviewStyles
					ref.webview?.let({ it.setWebViewStyles(`value`) })
				}
				)
				watchEffect(fun(){
					val `value` = props.horizontalScrollBarAccess
					ref.webview?.let({ it.setHorizontalScrollBarAccess(`value`) })
				}
				)
				watchEffect(fun(){
					val `value` = props.verticalScrollBarAccess
					ref.webview?.let({ it.setVerticalScrollBarAccess(`value`) })
				}
				)
				watchEffect(fun(){
					val `value` = props.bounces
					ref.webview?.let({ it.setBounces(`value`) })
				}
				)
				watchEffect(fun(){
					val `value` = props.androidNestedScroll
					ref.webview?.let({ it.setNestedScroll(`value`) })
				}
				)
				watchEffect(fun(){
					val `value` = props.darkMode
					ref.webview?.let({ it.setDarkMode(`value`) })
				}
				)
				watchEffect(fun(){
					val `value` = props.disableUserSelectMenu
					ref.webview?.let({ it.setDisableUserSelectMenu(`value`) })
				}
				)
				watchEffect(fun(){
					val `value` = props.associativeContainer
					ref.webview?.let({ it.setAssociativeContainer(`value`) })
				}
				)
				// A missing or null "data" entry becomes an empty array rather than a null detail.
				val onMessage = fun(customEvent: UniNativeViewEvent){
					val res = UniWebViewMessageEventDetail(customEvent.detail["data"] as UTSArray<UTSJSONObject>? ?: UTSArray<UTSJSONObject>());
					val event = UniWebViewMessageEvent(rootRef.value!!, customEvent.type, res);
					emit("message", event)
				}
				// A missing url or src becomes "", so listeners always receive strings.
				val onLoad = fun(customEvent: UniNativeViewEvent){
					val res = UniWebViewLoadEventDetail(customEvent.detail["url"] as String? ?: "", customEvent.detail["src"] as String? ?: "");
					val event = UniWebViewLoadEvent(rootRef.value!!, customEvent.type, res);
					emit("load", event)
				}
				val onLoaded = fun(customEvent: UniNativeViewEvent){
					val res = UniWebViewLoadedEventDetail(customEvent.detail["url"] as String? ?: "", customEvent.detail["src"] as String? ?: "");
					val event = UniWebViewLoadedEvent(rootRef.value!!, customEvent.type, res);
					emit("loaded", event)
				}
				val onLoading = fun(customEvent: UniNativeViewEvent){
					val res = UniWebViewLoadingEventDetail(customEvent.detail["url"] as String? ?: "", customEvent.detail["src"] as String? ?: "");
					val event = UniWebViewLoadingEvent(rootRef.value!!, customEvent.type, res);
					emit("loading", event)
				}
				// Every field falls back to a default, so a detail with only a url yields a
				// userAgent of "", a mimetype of "" and a contentLength of 0.
				val onDownload = fun(customEvent: UniNativeViewEvent){
					val res = UniWebViewDownloadEventDetail(customEvent.detail["url"] as String? ?: "", customEvent.detail["userAgent"] as String? ?: "", customEvent.detail["contentDisposition"] as String? ?: "", customEvent.detail["mimetype"] as String? ?: "", customEvent.detail["contentLength"] as Number? ?: 0);
					val event = UniWebViewDownloadEvent(rootRef.value!!, customEvent.type, res);
					emit("download", event)
				}
				val onContentheightchange = fun(customEvent: UniNativeViewEvent){
					val res = UniWebViewContentHeightChangeEventDetail(customEvent.detail["height"] as Number? ?: 0);
					val event = UniWebViewContentHeightChangeEvent(rootRef.value!!, customEvent.type, res);
					emit("contentheightchange", event)
				}
				val onError = fun(customEvent: UniNativeViewEvent){
					// The first argument is always "uni-web-view", and a missing errCode becomes
					// 0.
					val res = UniWebViewErrorEventDetail("uni-web-view", customEvent.detail["errCode"] as Number? ?: 0, customEvent.detail["errMsg"] as String? ?: "", customEvent.detail["url"] as String? ?: "", customEvent.detail["fullUrl"] as String? ?: "", customEvent.detail["src"] as String? ?: "");
					val event = UniWebViewErrorEvent(rootRef.value!!, customEvent.type, res);
					emit("error", event)
				}
				// Wraps the element supplied by the native-view's init event. This assignment is
				// what triggers the watchers above.
				val init = fun(e: UniNativeViewInitEvent){
					ref.webview = NativeWebView(e.detail.element)
				}
				// Destroys the view first and then clears the field, so any later watcher run
				// finds null and skips the call.
				onUnmounted(fun(){
					ref.webview?.let({ it.destroy() })
					ref.webview = null
				}
				);
				return fun(): Any? {
					// The outer element carries the rootRef binding, and the inner native-view
					// carries init and the seven event handlers, one for each name in emits.
					return _cE("uni-web-view-element", _uM("ref_key" to "rootRef", "ref" to rootRef, "class" to "default"), _uA(
						_cE("native-view", _uM("class" to "default", "onInit" to init, "onMessage" to onMessage, "onError" to onError, "onLoad" to onLoad, "onLoaded" to onLoaded, "onLoading" to onLoading, "onDownload" to onDownload, "onContentheightchange" to onContentheightchange), null, /* HYDRATE_EVENTS */ 32)
					), /* NEED_PATCH */ 512)
				}
			}
			var name = "web-view"
			/**
			 * Normalized once and then cached, even though styles0 builds a new map on each
			 * access.
			 */
			val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
				_nCS(_uA(
					styles0
				))
			}
			val styles0: Map<String, Map<String, Map<String, Any>>>
				get() {
					// The "default" class used by both template elements fills its parent at 100%
					// width and height.
					return _uM("default" to _pS(_uM("width" to "100%", "height" to "100%")))
				}
			var inheritAttrs = true
			var inject: Map<String, Map<String, Any?>> = _uM()
			/**
			 * These keys match the event names passed to emit in the handlers above.
			 */
			var emits: Map<String, Any?> = _uM("message" to null, "load" to null, "loaded" to null, "loading" to null, "download" to null, "contentheightchange" to null, "error" to null)
			/**
			 * Defaults include androidNestedScroll "all", darkMode true and associativeContainer
			 * "". webviewStyles has no declared type, and its default is an object with a progress
			 * color.
			 */
			var props = _nP(_uM("src" to _uM("type" to "String", "required" to false), "webviewStyles" to _uM("required" to false, "default" to _uO("progress" to _uO("color" to "#00FF00"))), "horizontalScrollBarAccess" to _uM("type" to "Boolean", "required" to false, "default" to true), "verticalScrollBarAccess" to _uM("type" to "Boolean", "required" to false, "default" to true), "bounces" to _uM("type" to "Boolean", "required" to false, "default" to true), "androidNestedScroll" to _uM("type" to "String", "required" to false, "default" to "all"), "disableUserSelectMenu" to _uM("type" to "Boolean", "required" to false, "default" to false), "iosAllowsInlineMediaPlayback" to _uM("type" to "Boolean", "required" to false, "default" to false), "darkMode" to _uM("type" to "Boolean", "required" to false, "default" to true), "associativeContainer" to _uM("type" to "String", "required" to false, "default" to "")))
			/**
			 * Lists each prop that declares a default, and src, which has none, is the only prop
			 * left out.
			 */
			var propsNeedCastKeys = _uA("webviewStyles", "horizontalScrollBarAccess", "verticalScrollBarAccess", "bounces", "androidNestedScroll", "disableUserSelectMenu", "iosAllowsInlineMediaPlayback", "darkMode", "associativeContainer")
			var components: Map<String, CreateVueComponent> = _uM()
			// Registers the native element backing the template's root tag.
			fun registerComponent(){
				UniSDKEngine.registerUniComponent("uni-web-view-element", ViewComponent::class.java, UniWebViewElement::class.java);
			}
		}
}
