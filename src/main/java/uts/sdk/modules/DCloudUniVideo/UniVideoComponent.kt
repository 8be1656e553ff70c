package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uM

open class UniVideoComponent(__ins: ComponentInternalInstance): VueComponent(__ins){
	companion object {
		// Registration runs before the static component options below are assigned.
		init {
		    registerComponent()
        }
		
		private var setup: (UniVideoComponent)->Any? = ::setupLambda118
		
		private var name: String = "video"
		
		/**
		 * The style map is built once, on the first read of styles. It merges a single source,
		 * getStyles0(), so adding a style source means adding it to this array.
		 */
		private val stylesDelegate = lazy {
            val maps = arrayOf(getStyles0())
            _nCS(_uA(*maps))
        }
		
		private val styles: Map<String, Map<String, Map<String, Any>>>
		    get() = stylesDelegate.value
		
		private var inheritAttrs: Boolean = true
		
		private var inject: Map<String, Map<String, Any?>> = _uM()
		
		/**
		 * Each event name maps to null, so only the event names are declared here.
		 */
		private var emits: Map<String, Any?> = _uM("play" to null, "pause" to null, "ended" to null, "waiting" to null, "timeupdate" to null, "fullscreenchange" to null, "error" to null, "progress" to null, "fullscreenclick" to null, "controlstoggle" to null)
		
		/**
		 * Every prop with a "default" entry must also appear in propsNeedCastKeys, and its Kotlin
		 * property below must be non-null. For example, "initialTime" defaults to 0, so it is
		 * listed there and typed as Number. "direction" declares no "type", so its value is not
		 * tied to one kind, and its delegate is typed Any?. "objectFit" is marked required but
		 * still falls back to "contain".
		 */
		private var props: Map<String, Map<String, Any?>> = _nP(_uM("src" to _uM("type" to "String", "required" to true), "duration" to _uM("type" to "Number", "required" to false), "controls" to _uM("type" to "Boolean", "required" to false, "default" to true), "danmuList" to _uM("type" to "Array", "required" to false, "default" to UTSArray<Any?>()), "danmuBtn" to _uM("type" to "Boolean", "required" to false, "default" to false), "enableDanmu" to _uM("type" to "Boolean", "required" to false, "default" to false), "autoplay" to _uM("type" to "Boolean", "required" to false, "default" to false), "loop" to _uM("type" to "Boolean", "required" to false, "default" to false), "muted" to _uM("type" to "Boolean", "required" to false, "default" to false), "objectFit" to _uM("type" to "String", "required" to true, "default" to "contain"), "poster" to _uM("type" to "String", "required" to false), "direction" to _uM("required" to false, "default" to (90)), "showProgress" to _uM("type" to "Boolean", "required" to false, "default" to true), "initialTime" to _uM("type" to "Number", "required" to false, "default" to (0)), "showFullscreenBtn" to _uM("type" to "Boolean", "required" to false, "default" to true), "pageGesture" to _uM("type" to "Boolean", "required" to false, "default" to false), "vslideGesture" to _uM("type" to "Boolean", "required" to false, "default" to false), "vslideGestureInFullscreen" to _uM("type" to "Boolean", "required" to false, "default" to true), "enableProgressGesture" to _uM("type" to "Boolean", "required" to false, "default" to true), "showPlayBtn" to _uM("type" to "Boolean", "required" to false, "default" to true), "showCenterPlayBtn" to _uM("type" to "Boolean", "required" to false, "default" to true), "showLoading" to _uM("type" to "Boolean", "required" to false, "default" to true), "showMuteBtn" to _uM("type" to "Boolean", "required" to false, "default" to false), "enablePlayGesture" to _uM("type" to "Boolean", "required" to false, "default" to false), "title" to _uM("type" to "String", "required" to false), "httpCache" to _uM("type" to "Boolean", "required" to false, "default" to false), "header" to _uM("type" to "UTSJSONObject", "required" to false), "codec" to _uM("type" to "String", "required" to false, "default" to "hardware")))
		
		/**
		 * This holds exactly the props that declare a default. Props with no default ("src",
		 * "duration", "poster", "title" and "header") are left out. Keep this list in step with
		 * the defaults in props.
		 */
		private var propsNeedCastKeys: UTSArray<String> = _uA<String>("controls", "danmuList", "danmuBtn", "enableDanmu", "autoplay", "loop", "muted", "objectFit", "direction", "showProgress", "initialTime", "showFullscreenBtn", "pageGesture", "vslideGesture", "vslideGestureInFullscreen", "enableProgressGesture", "showPlayBtn", "showCenterPlayBtn", "showLoading", "showMuteBtn", "enablePlayGesture", "httpCache", "codec")
		
		private var components: Map<String, CreateVueComponent> = _uM()
	}
	
    /**
     * Each property reads from and writes to `$props` under its own name, so renaming a property
     * breaks the link to its prop entry. A property is nullable only when its prop has no default
     * and is not required: duration, poster, title and header.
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
     * This is typed Any? to match the untyped "direction" prop, which defaults to 90.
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
