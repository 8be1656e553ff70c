/*
 * Defines a loading component that renders a wrapper element holding a native view and drives a
 * NativeLoading object built from that view's element. Setup reads the computed border colours,
 * and two effects push the colour, a width chosen from bold, and the paused flag to the native
 * object. Those calls are skipped while nativeLoading is still null, which lasts until the native
 * view fires its init event. On unmount the native object is destroyed.
 */
package uts.sdk.modules.DCloudUniLoading

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.runtime.UniNativeViewInitEvent
import io.dcloud.uniapp.ui.component.ViewComponent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.GenericComponentInstance
import io.dcloud.uniapp.vue.UseComputedStyleOptions
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.computed
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.onUnmounted
import io.dcloud.uniapp.vue.reactive
import io.dcloud.uniapp.vue.useComputedStyle
import io.dcloud.uniapp.vue.watchEffect
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM

@Suppress("UNCHECKED_CAST", "USELESS_CAST", "INAPPLICABLE_JVM_NAME", "UNUSED_ANONYMOUS_PARAMETER")
open class UniLoadingComponent : VueComponent {
    constructor(__ins: ComponentInternalInstance) : super(__ins as GenericComponentInstance){}
    open var paused: Boolean by `$props`
    open var bold: Boolean by `$props`
    open var iosSpinner: Boolean by `$props`
    companion object {
        init {
            // Registration runs when the companion object is first initialised, binding the tag
            // "uni-loading-element" to ViewComponent and UniLoadingElement so the render function
            // can create it.
            registerComponent()
        }
        var name = "loading"
        @Suppress("INAPPLICABLE_JVM_NAME")
        fun getStyles0(): Map<String, Map<String, Map<String, Any>>> {
            // The wrapper defaults to 16 by 16, and the native view fills it at 100% in both
            // directions.
            return _uM("default" to _pS(_uM("width" to 16, "height" to 16)), "defaultNativeView" to _pS(_uM("width" to "100%", "height" to "100%")))
        }
        
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                getStyles0()
            ))
        }
        
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any>> = _uM()
        var emits: Map<String, Any> = _uM()
        /**
         * All three props are optional Booleans that default to false, so a bare tag renders a
         * medium-width spinner that is running.
         */
        var props = _nP(_uM("paused" to _uM("type" to "Boolean", "required" to false, "default" to false), "bold" to _uM("type" to "Boolean", "required" to false, "default" to false), "iosSpinner" to _uM("type" to "Boolean", "required" to false, "default" to false)))
        var propsNeedCastKeys: UTSArray<String> = _uA(
            "paused",
            "bold",
            "iosSpinner"
        )
        var components: Map<String, CreateVueComponent> = _uM()
        fun registerComponent() {
            UniSDKEngine.registerUniComponent("uni-loading-element", ViewComponent::class.java, UniLoadingElement::class.java)
        }
        val setup = fun(__props: UniLoadingComponent): Any? {
            val __ins = getCurrentInstance()!!
            val _ctx = __ins.proxy as UniLoadingComponent
            val _cache = __ins.renderCache
            val props = __props
            
            // 读取四条边的边框颜色
            val style = useComputedStyle(UseComputedStyleOptions(_uA("border-top-color", "border-left-color", "border-right-color", "border-bottom-color"), true))
            // A "border-color" entry takes precedence, and "border-top-color" is the fallback, so
            // a null result means neither value was present.
            val borderColor = computed(fun(): String? {
                return style["border-color"]?.toString() ?: style["border-top-color"]?.toString();
            }
            )
            val color = computed(fun(): String? {
                return style["color"]?.toString();
            }
            )
            val timingFunction = computed(fun(): String? {
                return style["animation-timing-function"]?.toString();
            }
            )
            val loadingState = reactive(LoadingState())
            watchEffect(fun(){
                var colorValue = borderColor.value;
                // For example, bold set to true sends "thick" with the current border colour,
                // while false sends "medium".
                var width = if (props.bold) {
                    "thick"
                } else {
                    "medium"
                }
                loadingState.nativeLoading?.updateStyle(colorValue, width)
            }
            )
            watchEffect(fun(){
                var pause = props.paused;
                loadingState.nativeLoading?.updatePaused(pause)
            }
            )
            // Storing the native object in the reactive state makes it visible to the effects
            // above, whose calls are skipped until this assignment has run.
            val onviewinit = fun(e: UniNativeViewInitEvent){
                loadingState.nativeLoading = NativeLoading(e.detail.element)
            }
            // The safe call means nothing is destroyed if the native view never initialised.
            onUnmounted(fun(){
                loadingState.nativeLoading?.destroy()
            }
            )
            return fun(): Any? {
                // The native-view child receives the init handler, and it is the only route by
                // which nativeLoading gets a value.
                return _cE("uni-loading-element", _uM("class" to "default"), _uA(
                    _cE("native-view", _uM("class" to "defaultNativeView", "onInit" to onviewinit), null, 32)
                ))
            }
        }
        ;
    }
}
