/*
 * Renders a full-screen image previewer: a black swiper with one page per URL, plus either a text
 * counter at the top or a row of dots at the bottom. Typed accessors read and write the
 * component's props through $props. Setup builds a render function that closes over those props
 * and a shouldRender helper, so only pages near the current one host an image item and the rest
 * stay empty. Swiper change and animation-finish events are re-emitted unchanged as
 * previewImageChanged and previewImageFinish. The component never changes current, indicatorIndex
 * or numberIndicator itself. The companion object describes props, emits and styles to the
 * runtime.
 */
package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uniapp.runtime.UniSwiperAnimationFinishEvent
import io.dcloud.uniapp.runtime.UniSwiperChangeEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.RenderHelpers
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.Fragment
import io.dcloud.uniapp.vue._cC
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._cV
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.unref
import io.dcloud.uniapp.vue.vShow
import io.dcloud.uniapp.vue.withDirectives
import io.dcloud.uniapp.vue.shared.isTrue
import io.dcloud.uniapp.vue.shared._nC
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uts.Map
import io.dcloud.uts.Math
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.compareTo
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus

/**
 * Each property casts the matching $props entry, so a non-null cast throws if the entry is
 * missing. The defaults declared in props keep those entries filled.
 */
@Suppress("UNCHECKED_CAST", "USELESS_CAST", "INAPPLICABLE_JVM_NAME", "UNUSED_ANONYMOUS_PARAMETER")
open class UniUniPreviewImageNonVaporComponent(__ins: ComponentInternalInstance) : VueComponent(__ins) {
    /**
     * Null by default; while null, no pages are built and the dot loop has zero entries.
     */
    open var urls: UTSArray<String>?
        get() {
            return this.`$props`["urls"] as UTSArray<String>?
        }
        set(value) {
            this.`$props`["urls"] = value
        }
    /**
     * Passed straight to the swiper as its page and used as the centre of the window in
     * shouldRender.
     */
    open var current: Number
        get() {
            return this.`$props`["current"] as Number
        }
        set(value) {
            this.`$props`["current"] = value
        }
    /**
     * Only the item whose index equals this value gets reset set to true; every other rendered
     * item gets false.
     */
    open var resetCurrent: Number
        get() {
            return this.`$props`["resetCurrent"] as Number
        }
        set(value) {
            this.`$props`["resetCurrent"] = value
        }
    open var loop: Boolean
        get() {
            return this.`$props`["loop"] as Boolean
        }
        set(value) {
            this.`$props`["loop"] = value
        }
    open var disableTouch: Boolean
        get() {
            return this.`$props`["disableTouch"] as Boolean
        }
        set(value) {
            this.`$props`["disableTouch"] = value
        }
    /**
     * Shown verbatim as the counter text; nothing here derives it from current or urls.
     */
    open var numberIndicator: String
        get() {
            return this.`$props`["numberIndicator"] as String
        }
        set(value) {
            this.`$props`["numberIndicator"] = value
        }
    /**
     * Zero-based, while the dot loop counts from 1, so the dot compared against indicatorIndex + 1
     * is highlighted.
     */
    open var indicatorIndex: Number
        get() {
            return this.`$props`["indicatorIndex"] as Number
        }
        set(value) {
            this.`$props`["indicatorIndex"] = value
        }
    /**
     * "number" shows the counter, "default" shows the dots, and any other value shows neither.
     */
    open var indicator: String
        get() {
            return this.`$props`["indicator"] as String
        }
        set(value) {
            this.`$props`["indicator"] = value
        }
    /**
     * Has no default, so it can be null; it is handed unchanged to every rendered item, as is
     * tips.
     */
    open var longPressAction: LongPressActionsOptions?
        get() {
            return this.`$props`["longPressAction"] as LongPressActionsOptions?
        }
        set(value) {
            this.`$props`["longPressAction"] = value
        }
    open var tips: UTSJSONObject?
        get() {
            return this.`$props`["tips"] as UTSJSONObject?
        }
        set(value) {
            this.`$props`["tips"] = value
        }
    companion object {
        /**
         * Runs once per instance while the component is being set up; getCurrentInstance() must
         * return that instance here or the !! throws.
         */
        var setup: (__props: UniUniPreviewImageNonVaporComponent) -> Any? = fun(__props): Any? {
            val __ins = getCurrentInstance()!!
            val _ctx = __ins.proxy as UniUniPreviewImageNonVaporComponent
            val _cache = __ins.renderCache
            // Forwards the event name and arguments to the instance's own emit.
            fun emit(event: String, vararg do_not_transform_spread: Any?) {
                __ins.emit(event, *do_not_transform_spread)
            }
            val props = __props
            // Only the current image and its nearest neighbours are rendered
            val shouldRender = fun(index: Number): Boolean {
                // len is null only when urls is null, and then nothing renders.
                val len = props.urls?.length
                if (len == null) {
                    return false
                }
                // Three or fewer images render every page. For example, len 3 gives len - 1 = 2,
                // which passes.
                if (len - 1 <= 2) {
                    return true
                }
                val current = props.current
                if (numberEquals(index, current)) {
                    return true
                }
                // With loop on, the window wraps across both ends, matching the swiper's circular
                // mode.
                if (props.loop) {
                    // The first neighbour on each side wraps: with len 10 and current 0,
                    // leftFirst is 9 and rightFirst is 1.
                    val leftFirst = if (numberEquals(current, 0)) {
                        len - 1
                    } else {
                        current - 1
                    }
                    val rightFirst = if (numberEquals(current, len - 1)) {
                        0
                    } else {
                        current + 1
                    }
                    // Second neighbours wrap the same way. With len 10 and current 0, left is 8
                    // and right is 2, so pages 8, 9, 0, 1 and 2 render. With len 4, left and right
                    // both land on 2, so all four pages render.
                    val left = if (numberEquals(leftFirst, 0)) {
                        len - 1
                    } else {
                        leftFirst - 1
                    }
                    val right = if (numberEquals(rightFirst, len - 1)) {
                        0
                    } else {
                        rightFirst + 1
                    }
                    if (numberEquals(index, leftFirst) || numberEquals(index, rightFirst) || numberEquals(index, left) || numberEquals(index, right)) {
                        return true
                    }
                } else {
                    // Without loop the window is clipped at the ends. Current 5 renders pages 3 to
                    // 7, while current 0 renders only 0 to 2.
                    if (Math.abs(index - current) <= 2) {
                        return true
                    }
                }
                // Reached only for more than three images when index lies outside the window.
                return false
            }
            // Both handlers pass the swiper event object through untouched, so listeners receive
            // the swiper's own event.
            val handlePreviewImageChanged = fun(e: UniSwiperChangeEvent) {
                emit("previewImageChanged", e)
            }
            val handlePreviewImageFinish = fun(e: UniSwiperAnimationFinishEvent) {
                emit("previewImageFinish", e)
            }
            // Rebuilt output on every render reads props afresh, so moving current shifts the
            // window of loaded items.
            return fun(): Any? {
                return _cE(Fragment, null, _uA(
                    _cE("swiper", _uM("class" to "uni-preview-image-swiper", "style" to _nS(_uM("flex" to "1", "background-color" to "black")), "indicator-dots" to false, "circular" to props.loop, "current" to props.current, "onChange" to handlePreviewImageChanged, "onAnimationfinish" to handlePreviewImageFinish, "disable-touch" to props.disableTouch), _uA(
                        if (props.urls != null) {
                            // Every URL gets a swiper-item whether or not it renders content, so
                            // the page count and indices always match urls.
                            _cE(Fragment, _uM("key" to 0), RenderHelpers.renderList(props.urls, fun(url, index, __index, _cached): Any {
                                return _cE("swiper-item", _uM("class" to "uni-preview-image-swiper-item"), _uA(
                                    if (isTrue(shouldRender(index))) {
                                        // The number and name list mark which of these props the
                                        // renderer compares when it updates an existing item.
                                        _cV(unref(UniUniPreviewImageItemComponentClass), _uM("key" to 0, "index" to index, "src" to url, "longPressAction" to props.longPressAction, "tips" to props.tips, "reset" to numberEquals(index, props.resetCurrent)), null, 8, _uA(
                                            "index",
                                            "src",
                                            "longPressAction",
                                            "tips",
                                            "reset"
                                        ))
                                    } else {
                                        // An empty page keeps only a comment node in place of the
                                        // image item.
                                        _cC("v-if", true)
                                    }
                                ))
                            }), 256)
                        } else {
                            _cC("v-if", true)
                        }
                    ), 44, _uA(
                        "circular",
                        "current",
                        "disable-touch"
                    )),
                    if (props.indicator == "number") {
                        // The counter row is positioned at the top of the screen.
                        _cE("view", _uM("key" to 0, "class" to "uni-preview-image-number-indicator-layout"), _uA(
                            _cE("text", _uM("class" to "uni-preview-image-number-indicator"), _tD(props.numberIndicator), 1)
                        ))
                    } else {
                        _cC("v-if", true)
                    },
                    if (props.indicator == "default") {
                        // vShow hides the dot row when urls is null. In that case the loop below
                        // also yields no dots.
                        withDirectives(_cE("view", _uM("key" to 1, "class" to "uni-preview-image-default-indicator-layout"), _uA(
                            _cE(Fragment, null, RenderHelpers.renderList(props.urls?.length ?: 0, fun(i, key, __index, _cached): Any {
                                return _cE("view", _uM("class" to _nC(_uA("uni-preview-image-default-indicator", if (numberEquals(props.indicatorIndex + 1, i)) {
                                    "uni-preview-image-default-indicator-active"
                                } else {
                                    "uni-preview-image-default-indicator-default"
                                }))), null, 2)
                            }), 256)
                        ), 512), _uA(
                            _uA(
                                vShow,
                                props.urls != null
                            )
                        ))
                    } else {
                        _cC("v-if", true)
                    }
                ), 64)
            }
        }
        /**
         * Computed once on first access, whereas styles0 builds a new map each time it is read.
         */
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                // Both indicator layouts are absolutely positioned over the swiper. Their top and
                // bottom offsets come from the safe-area inset variables plus an 8-unit margin.
                return _uM("uni-preview-image-swiper" to _pS(_uM("overflow" to "hidden")), "uni-preview-image-swiper-item" to _pS(_uM("backgroundColor" to "#000000", "overflow" to "hidden")), "uni-preview-image-default-indicator" to _pS(_uM("width" to 9, "height" to 9, "borderTopStyle" to "solid", "borderRightStyle" to "solid", "borderBottomStyle" to "solid", "borderLeftStyle" to "solid", "borderTopLeftRadius" to 9, "borderTopRightRadius" to 9, "borderBottomRightRadius" to 9, "borderBottomLeftRadius" to 9, "marginTop" to 2, "marginRight" to 3, "marginBottom" to 2, "marginLeft" to 3, "borderTopWidth" to .1, "borderRightWidth" to .1, "borderBottomWidth" to .1, "borderLeftWidth" to .1, "borderTopColor" to "#AAAAAA", "borderRightColor" to "#AAAAAA", "borderBottomColor" to "#AAAAAA", "borderLeftColor" to "#AAAAAA")), "uni-preview-image-default-indicator-default" to _pS(_uM("backgroundColor" to "#AAAAAA")), "uni-preview-image-default-indicator-active" to _pS(_uM("backgroundColor" to "#ffffff")), "uni-preview-image-default-indicator-layout" to _pS(_uM("bottom" to "var(--uni-safe-area-inset-bottom)", "marginBottom" to 8, "flexDirection" to "row", "position" to "absolute", "left" to 0, "right" to 0, "justifyContent" to "center")), "uni-preview-image-number-indicator-layout" to _pS(_uM("position" to "absolute", "left" to 0, "right" to 0, "top" to "var(--uni-safe-area-inset-top)", "marginTop" to 8)), "uni-preview-image-number-indicator" to _pS(_uM("color" to "#FFFFFF", "fontSize" to 16, "marginTop" to "auto", "marginRight" to "auto", "marginBottom" to "auto", "marginLeft" to "auto", "paddingTop" to 8, "paddingRight" to 20, "paddingBottom" to 8, "paddingLeft" to 20, "backgroundColor" to "rgba(0,0,0,0.3)", "lineHeight" to 1, "borderTopLeftRadius" to 32, "borderTopRightRadius" to 32, "borderBottomRightRadius" to 32, "borderBottomLeftRadius" to 32)))
            }
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        /**
         * Declares the two event names passed to emit in setup.
         */
        var emits: Map<String, Any?> = _uM("previewImageChanged" to null, "previewImageFinish" to null)
        /**
         * Defaults fill every prop except longPressAction and tips, which have none and may stay
         * null. The indicator default, "number", selects the counter.
         */
        var props = _nP(_uM("urls" to _uM("type" to "Array", "default" to null), "current" to _uM("type" to "Number", "default" to 0), "resetCurrent" to _uM("type" to "Number", "default" to 0), "loop" to _uM("type" to "Boolean", "default" to false), "disableTouch" to _uM("type" to "Boolean", "default" to false), "numberIndicator" to _uM("type" to "String", "default" to ""), "indicatorIndex" to _uM("type" to "Number", "default" to 0), "indicator" to _uM("type" to "String", "default" to "number"), "longPressAction" to _uM("type" to "Object"), "tips" to _uM("type" to "Object")))
        var propsNeedCastKeys = _uA("urls", "current", "resetCurrent", "loop", "disableTouch", "numberIndicator", "indicatorIndex", "indicator")
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
