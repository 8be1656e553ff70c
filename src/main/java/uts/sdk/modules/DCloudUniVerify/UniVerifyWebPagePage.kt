/*
 * Shows a web page inside a dialog page, under a custom navigation bar that has a back control and
 * a title. setup keeps the URL, title, close animation and theme colors in refs, and fills them
 * from the load options in onLoad. It then returns a render closure that binds those refs into the
 * view tree. Tapping the back text closes this dialog page with the chosen animation. The
 * companion also holds the style table, which merges the page's classes with the app styles.
 */
package uts.sdk.modules.DCloudUniVerify

import io.dcloud.uniapp.extapi.closeDialogPage
import io.dcloud.uniapp.framework.OnLoadOptions
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.__uniConfig
import io.dcloud.uniapp.framework.onLoad
import io.dcloud.uniapp.framework.extapi.CloseDialogPageFail
import io.dcloud.uniapp.framework.extapi.CloseDialogPageOptions
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._cV
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.resolveComponent
import io.dcloud.uniapp.vue.unref
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts._uO
import io.dcloud.uts.console

open class UniVerifyWebPagePage : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer) {}

    companion object {
        /**
         * Runs once per page instance. Values set by onLoad land in refs that the returned render
         * closure reads, so the view picks them up once options arrive.
         */
        var setup: (__props: UniVerifyWebPagePage) -> Any? = fun(__props: UniVerifyWebPagePage): Any? {
            val __ins = getCurrentInstance()!!
            val _ctx = __ins.proxy as UniVerifyWebPagePage
            val _cache = __ins.renderCache

            // The page handle is read once here and shared by setPageStyle and closeDialogPage. If
            // it is null, the style call is skipped by the safe call and the close request carries
            // a null dialogPage.
            val page = getCurrentInstance()?.proxy?.`$page`
            // Until onLoad runs, the title renders empty and the web-view src is "".
            val url = ref<String>("")
            val title = ref<String>("")
            //底部弹出效果
            val animationType = ref<String>("slide-out-bottom")
            val backIcon = ref<String>("\uE601")
            val backgroundStyle = ref<String>("")
            val titleStyle = ref<String>("")
            // Each option is applied only when its key is present. Values are cast to String, so a
            // non-string value would throw here.
            onLoad(fun(options: OnLoadOptions) {
                if (options["url"] != null) {
                    url.value = options["url"] as String
                }
                if (options["title"] != null) {
                    title.value = options["title"] as String
                }
                if (options["animationType"] != null) {
                    animationType.value = options["animationType"] as String
                }
                // Any theme other than "dark" gives the light colors. Without a theme, both style
                // refs stay "", and the styles0 defaults (#FFFFFF background, #000000 title)
                // apply. For example, "dark" gives background #181818, title #ffffff and white
                // navigation bar text.
                if (options["theme"] != null) {
                    val theme = options["theme"] as String

                    val frontColor: String
                    if ("dark" == theme) {
                        frontColor = "white"
                    } else {
                        frontColor = "black"
                    }

                    val backgroundColor: String
                    if ("dark" == theme) {
                        backgroundColor = "#181818"
                    } else {
                        backgroundColor = "#ffffff"
                    }
                    backgroundStyle.value = "backgroundColor:" + backgroundColor

                    val titleColor: String
                    if ("dark" == theme) {
                        titleColor = "#ffffff"
                    } else {
                        titleColor = "#181818"
                    }
                    titleStyle.value = "color:" + titleColor

                    // Swipe-back is disabled only on this themed path, because without a theme
                    // setPageStyle is never called.
                    val style = _uO(
                        "navigationBarTextStyle" to frontColor,
                        "disableSwipeBack" to true
                    )
                    page?.setPageStyle(style)
                }
            }
            )
            // animationType is read when the tap happens, so it is "slide-out-bottom" unless the
            // options replaced it. A failed close is only logged.
            fun gen_onBack_fn() {
                closeDialogPage(CloseDialogPageOptions(
                    dialogPage = page,
                    animationType = animationType.value,
                    fail = fun(err: CloseDialogPageFail) {
                        console.log(err)
                    }
                ))
            }
            // A function reference is used so the click handler in the render tree can call the
            // local function.
            val onBack = ::gen_onBack_fn
            return fun(): Any? {
                // The web-view component is resolved again on every render.
                val _component_web_view = resolveComponent("web-view")
                return _cE("view", _uM("class" to "uni_verify_web_background", "style" to _nS(unref(backgroundStyle))), _uA(
                    _cE("view", _uM("class" to "uni_verify_web_container"), _uA(
                        _cE("view", _uM("class" to "uni_verify_web_nav"), _uA(
                            _cE("view", _uM("class" to "uni_verify_web_left_content"), _uA(
                                _cE("text", _uM("class" to "uni_verify_web_left_icon", "onClick" to fun() {
                                    // The back text is the only exit control this page draws
                                    // itself.
                                    onBack()
                                }, "style" to _nS(unref(titleStyle))), _tD(unref(backIcon)), 13, _uA(
                                    "onClick"
                                ))
                            )),
                            _cE("view", _uM("class" to "uni_verify_web_title_content"), _uA(
                                _cE("text", _uM("class" to "uni_verify_web_title", "style" to _nS(unref(titleStyle))), _tD(unref(title)), 5)
                            ))
                        )),
                        _cV(_component_web_view, _uM("class" to "uni_verify_web_webview_container", "src" to unref(url)), null, 8, _uA(
                            "src"
                        ))
                    ))
                ), 4)
            }
        }

        /**
         * Built on first access, from this page's class table plus the app-wide styles.
         */
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ), _uA(
                __uniConfig.getAppStyles()
            ))
        }
        /**
         * The getter builds a new map each time it is read.
         */
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM(
                    "uni_verify_web_background" to _pS(_uM("backgroundColor" to "#FFFFFF", "width" to "100%", "height" to "100%")),
                    "uni_verify_web_nav" to _pS(_uM("height" to 45, "width" to "100%", "position" to "relative", "flexDirection" to "row", "justifyContent" to "space-between")),
                    "uni_verify_web_left_content" to _pS(_uM("justifyContent" to "center", "alignItems" to "center", "width" to 40, "height" to "100%")),
                    "uni_verify_web_left_icon" to _pS(_uM("top" to 5, "height" to "100%", "fontFamily" to "uni-icon", "fontSize" to 26)),
                    "uni_verify_web_title_content" to _pS(_uM("position" to "absolute", "height" to "100%", "top" to 0, "bottom" to 0, "left" to 45, "right" to 45, "flexDirection" to "row", "justifyContent" to "center", "alignItems" to "center")),
                    "uni_verify_web_title" to _pS(_uM("color" to "#000000", "fontSize" to 17)),
                    "uni_verify_web_container" to _pS(_uM("paddingTop" to "env(safe-area-inset-top,0px)", "width" to "100%", "position" to "absolute", "height" to "100%")),
                    "uni_verify_web_webview_container" to _pS(_uM("backgroundColor" to "#f1f1f1", "paddingTop" to 10, "flexGrow" to 1, "flexShrink" to 1, "flexBasis" to "0%", "width" to "100%"))
                )
            }
        /**
         * Component defaults: attributes are inherited, and there are no injections, emits, props
         * or child components.
         */
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any>> = _uM()
        var emits: Map<String, Any> = _uM()
        var props: Map<String, Map<String, Any?>> = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = _uA()
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
