/*
 * Renders a dialog page for one-tap phone-number login and reports the result back to the caller
 * through global events. The companion setup reads the query options in onLoad: event names,
 * layout, texts, colors and the privacy link. It also resolves the light or dark theme and fetches
 * the verify manager. The render tree gives fixed ids to the number, slogan, button, checkbox and
 * privacy elements, and loginIn passes those elements to customLogin. In half-screen mode the
 * content slides in on onReady, and it slides out before close() runs on transitionend. close()
 * can report code 30001 on the fail event and then drops the listeners for the success, fail and
 * close events.
 */
package uts.sdk.modules.DCloudUniVerify

import io.dcloud.uniapp.extapi.`$emit` as emit
import io.dcloud.uniapp.extapi.`$off` as off
import io.dcloud.uniapp.extapi.`$on` as on
import io.dcloud.uniapp.extapi.closeDialogPage
import io.dcloud.uniapp.extapi.getAppBaseInfo
import io.dcloud.uniapp.extapi.getDeviceInfo
import io.dcloud.uniapp.extapi.getUniVerifyManager
import io.dcloud.uniapp.extapi.openDialogPage
import io.dcloud.uniapp.extapi.showToast
import io.dcloud.uniapp.framework.OnBackPressOptions
import io.dcloud.uniapp.framework.OnLoadOptions
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.extapi.CloseDialogPageOptions
import io.dcloud.uniapp.framework.extapi.OpenDialogPageFail
import io.dcloud.uniapp.framework.extapi.OpenDialogPageOptions
import io.dcloud.uniapp.framework.__uniConfig
import io.dcloud.uniapp.framework.onBackPress
import io.dcloud.uniapp.framework.onLoad
import io.dcloud.uniapp.framework.onReady
import io.dcloud.uniapp.framework.onShow
import io.dcloud.uniapp.framework.onUnload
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
import io.dcloud.uniapp.vue.shared._nC
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uniapp.vue.unref
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts._uO
import io.dcloud.uts.console
import io.dcloud.uts.decodeURIComponent
import io.dcloud.uts.encodeURIComponent
import io.dcloud.uts.numberEquals
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions

/**
 * Page subclass with no logic of its own; all behavior comes from the companion setup function and
 * the style maps below.
 */
open class UniVerifyTemplatePagePage: Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer) {}
    companion object {
        /**
         * Runs once per page instance and returns the render function, so every ref and local
         * function below is private to that instance and shared only through this closure.
         */
        var setup = fun(__props: UniVerifyTemplatePagePage): Any? {
            val __ins = getCurrentInstance()!!
            val __ctx = __ins.proxy as UniVerifyTemplatePagePage
            val _cache = __ins.renderCache
            // The dialog page itself, used for element lookup, page style and closeDialogPage;
            // each use checks for null, so those steps are skipped when it is null.
            val page = getCurrentInstance()?.proxy?.`$page`
            // The four event names come only from the onLoad options; the success, fail, close and
            // unload handlers all emit or unsubscribe under whatever names the caller supplied.
            var successEventName = ref<String>("")
            var failEventName = ref<String>("")
            var closeEventName = ref<String>("")
            var unloadEventName = ref<String>("")
            // Stays null until the end of onLoad; loginIn calls it through ?. so a tap before then
            // does nothing.
            var uniVerifyManager = ref<UniverifyManager?>(null)
            var isFullScreen = ref<Boolean>(false)
            var privacyUrl = ref<String>("")
            var privacyName = ref<String>("")
            var phoneNumber = ref<String>("")
            var slogan = ref<String>("")
            var buttonTitle = ref<String>("一键登录")
            var logoPath = ref<String>("")
            var contentStyle = ref<String>("")
            var closeIcon = ref<String>("\uE650")
            var theme = ref<String>("")
            // When true, close() emits code 30001 on the fail event; a caller can turn this off by
            // sending isPreLogin false in the close event payload.
            var isPreLogin = ref<Boolean>(true)
            // Marks that the next transitionend comes from the closing slide, not from the opening
            // slide started in onReady.
            var isCloseTransition = ref<Boolean>(false)
            // Full screen closes with a slide-out animation, while half screen uses none because
            // its content has already slid away. The fail event is emitted before the off calls,
            // so the caller's listener still receives it.
            fun close() {
                var animationType = "none"
                if (isFullScreen.value) {
                    animationType = "slide-out-bottom"
                }
                closeDialogPage(CloseDialogPageOptions(dialogPage = page, animationType = animationType))
                if (isPreLogin.value) {
                    emit(failEventName.value, _uO("code" to 30001))
                }
                off(successEventName.value, null)
                off(failEventName.value, null)
                off(closeEventName.value, null)
            }
            // The half-screen sheet slides out first; close() runs once the transition ends
            fun closeFunc() {
                if (isFullScreen.value) {
                    close()
                } else {
                    // The flag is set before the transform changes so the transitionend that
                    // follows is recognized as the closing one.
                    isCloseTransition.value = true
                    val pageContent = page?.getElementById("uni-verify-id-page-content")
                    // Returns the content to its starting offset of one full height downward,
                    // reversing the slide-in from onReady over the 0.3s transform transition.
                    pageContent?.style?.setProperty("transform", "translate(0%,100%)")
                }
            }
            // transitionend fires after both the opening and the closing slide; only the closing
            // one passes the flag check, and the flag is cleared first so a repeated event cannot
            // close the page twice.
            fun transitionEndFunc() {
                if (isCloseTransition.value) {
                    isCloseTransition.value = false
                    close()
                }
            }
            fun pushPrivacyUrl() {
                // The link and its name are encoded, so a privacyUrl with its own query stays whole.
                val url = "uni:verifyWebPage?url=" + encodeURIComponent(privacyUrl.value) + "&title=" + encodeURIComponent(privacyName.value) + "&animationType=slide-out-bottom&theme=" + theme.value
                // Opens the privacy page as a further dialog page that slides in from the bottom;
                // a failure to open is only logged.
                openDialogPage(OpenDialogPageOptions(url = url, animationType = "slide-in-bottom", fail = fun(err: OpenDialogPageFail){
                    console.log(err)
                }))
            }
            // Each element is looked up by an id set in the render tree; if any of the five is
            // missing, no login is attempted and nothing is emitted.
            fun loginIn() {
                val checkbox = page?.getElementById("uni-verify-id-privacy-checkbox")
                val numberEl = page?.getElementById("uni-verify-id-number-text")
                val sloganEl = page?.getElementById("uni-verify-id-slogan-text")
                val loginButton = page?.getElementById("uni-verify-id-login-button")
                val linkText = page?.getElementById("uni-verify-id-privacy-text")
                if (numberEl != null && sloganEl != null && loginButton != null && checkbox != null && linkText != null) {
                    // The manager gets the live elements rather than their texts. On success the
                    // page only emits openId and accessToken and stays open until the caller
                    // closes it.
                    uniVerifyManager.value?.customLogin(UniVerifyManagerCustomLoginOptions(numberTextElement = numberEl, sloganTextElement = sloganEl, loginButtonElement = loginButton, privacyCheckBoxElement = checkbox, privacyTextElement = linkText, success = fun(res: UniVerifyManagerLoginSuccess){
                        emit(successEventName.value, _uO("openId" to res.openId, "accessToken" to res.accessToken))
                    }, fail = fun(error: UniVerifyManagerLoginFail){
                        // Error code 40001 only shows a toast asking for agreement and emits
                        // nothing, so the page stays usable; every other error is logged and
                        // forwarded with its code and cause.
                        if (numberEquals(error.errCode, 40001)) {
                            showToast(ShowToastOptions(title = "请同意服务条款", duration = 2000))
                        } else {
                            console.log(error)
                            emit(failEventName.value, _uO("code" to error.errCode, "cause" to error.cause))
                        }
                    }))
                }
            }
            // Each option is applied only when present and is cast to String, so a value of
            // another type would throw here.
            onLoad(fun(options: OnLoadOptions){
                if (options["successEventName"] != null) {
                    successEventName.value = options["successEventName"] as String
                }
                if (options["failEventName"] != null) {
                    failEventName.value = options["failEventName"] as String
                }
                if (options["closeEventName"] != null) {
                    closeEventName.value = options["closeEventName"] as String
                    // Lets the caller close the page by emitting on the close event; an optional
                    // isPreLogin in the payload is stored before closeFunc runs, so it decides
                    // whether close() reports 30001.
                    on(closeEventName.value, fun(res: UTSJSONObject){
                        if (res["isPreLogin"] != null) {
                            isPreLogin.value = res["isPreLogin"] as Boolean
                        }
                        closeFunc()
                    })
                }
                if (options["unloadEventName"] != null) {
                    unloadEventName.value = options["unloadEventName"] as String
                }
                // Only the exact string "true" selects full screen; any other value, such as "1",
                // gives the half-screen sheet.
                if (options["fullScreen"] != null) {
                    val fullScreen = options["fullScreen"] as String
                    isFullScreen.value = fullScreen == "true"
                }
                if (options["logoPath"] != null) {
                    logoPath.value = options["logoPath"] as String
                }
                if (options["loginBtnText"] != null) {
                    buttonTitle.value = options["loginBtnText"] as String
                }
                // An explicit app theme wins. "auto" falls back to the device's osTheme, or to
                // "light" if that is null, and a null app theme stays "light". For example, "auto"
                // with osTheme "dark" gives "dark", white navigation text and a default background
                // of #181818.
                val appBaseInfo = getAppBaseInfo(null)
                var runtimeTheme = "light"
                val appTheme = appBaseInfo.appTheme
                if (appTheme != null && appTheme != "auto") {
                    runtimeTheme = appTheme
                } else if (appTheme == "auto") {
                    val deviceInfo = getDeviceInfo(null)
                    runtimeTheme = deviceInfo.osTheme ?: runtimeTheme
                }
                theme.value = runtimeTheme
                val textStyle = if (theme.value == "dark") "white" else "black"
                // The navigation text color is set to contrast with the resolved theme, and
                // disableSwipeBack is passed along with it.
                val pageStyle = _uO("navigationBarTextStyle" to textStyle, "disableSwipeBack" to true)
                if (page != null) {
                    page.setPageStyle(pageStyle)
                }
                // An empty backgroundColor picks the theme default, and a value such as "red"
                // becomes "backgroundColor:red". When the option is absent, contentStyle stays
                // unset and the class background of #FFFFFF applies.
                if (options["backgroundColor"] != null) {
                    val backgroundColor = options["backgroundColor"] as String
                    if (backgroundColor.length > 0) {
                        contentStyle.value = "backgroundColor:" + backgroundColor
                    } else {
                        val color = if (runtimeTheme == "dark") {
                            "#181818"
                        } else {
                            "#ffffff"
                        }
                        contentStyle.value = "backgroundColor:" + color
                    }
                }
                if (options["privacyName"] != null) {
                    privacyName.value = options["privacyName"] as String
                }
                if (options["phoneNumber"] != null) {
                    phoneNumber.value = options["phoneNumber"] as String
                }
                if (options["slogan"] != null) {
                    slogan.value = options["slogan"] as String
                }
                // The privacy URL arrives encoded and is decoded here; if decodeURIComponent
                // returns null the old value is kept. pushPrivacyUrl encodes it again when it
                // builds its own query.
                if (options["privacyUrl"] != null) {
                    val privacyUrlEncode = options["privacyUrl"] as String
                    decodeURIComponent(privacyUrlEncode)?.let privacyUrl@{ privacyUrl.value = it
                    }
                }
                // The manager is fetched last, after all options and styles are in place.
                uniVerifyManager.value = getUniVerifyManager()
            })
            // Returning true consumes the back press, so leaving always goes through closeFunc,
            // with the half-screen slide and the 30001 report when it applies.
            onBackPress(fun(__event: OnBackPressOptions): Boolean {
                closeFunc()
                return true
            })
            // Starts the slide-in from the translate(0%, 100%) set by the half-content class; the
            // full-screen class sets no transform, so there this only sets the resting position.
            onReady(fun(){
                val pageContent = page?.getElementById("uni-verify-id-page-content")
                pageContent?.style?.setProperty("transform", "translate(0%,0%)")
            })
            // Applies the theme-based page style again each time the page is shown, for example
            // after returning from the privacy page.
            onShow(fun(){
                val textStyle = if (theme.value == "dark") "white" else "black"
                val pageStyle = _uO("navigationBarTextStyle" to textStyle, "disableSwipeBack" to true)
                if (page != null) {
                    page.setPageStyle(pageStyle)
                }
            })
            // Runs however the page goes away, separately from close(): it emits an empty object
            // on the unload event and then unsubscribes that name.
            onUnload(fun(){
                emit(unloadEventName.value, _uO())
                off(unloadEventName.value, null)
            })
            // The render function reads the refs through unref, so changes made in onLoad appear
            // on the next render; the element ids here must match those used by loginIn, closeFunc
            // and onReady.
            return fun(): Any? {
                val _component_checkbox = resolveComponent("checkbox")
                return _cE("view", _uM("class" to "uni_verify_template_container"), _uA(
                    _cE("view", _uM("id" to "uni-verify-id-page-content", "onTransitionend" to fun(){
                        transitionEndFunc()
                    }, "class" to _nC(if (unref(isFullScreen)) "uni_verify_template_full_content" else "uni_verify_template_half_content"), "style" to _nS(unref(contentStyle))), _uA(
                        _cE("view", _uM("class" to _nC(if (unref(isFullScreen)) "uni_verify_template_full_safe_content" else "uni_verify_template_half_safe_content")), _uA(
                            _cE("view", _uM("class" to "uni_verify_template_close_container"), _uA(
                                _cE("text", _uM("class" to "uni_verify_template_close_icon", "onClick" to ::closeFunc), _tD(unref(closeIcon)), 1)
                            )),
                            _cE("view", _uM("class" to "uni_verify_template_info_container"), _uA(
                                _cE("image", _uM("class" to "uni_verify_template_logo_icon", "src" to unref(logoPath)), null, 8, _uA(
                                    "src"
                                )),
                                _cE("text", _uM("id" to "uni-verify-id-number-text", "class" to "uni_verify_template_phone_number"), _tD(unref(phoneNumber)), 1),
                                _cE("text", _uM("id" to "uni-verify-id-slogan-text", "class" to "uni_verify_template_slogan"), _tD(unref(slogan)), 1),
                                _cE("button", _uM("id" to "uni-verify-id-login-button", "class" to "uni_verify_template_login_button", "onClick" to ::loginIn), _tD(unref(buttonTitle)), 1)
                            )),
                            _cE("view", _uM("class" to "uni_verify_template_privacy_container"), _uA(
                                _cV(_component_checkbox, _uM("id" to "uni-verify-id-privacy-checkbox", "class" to "uni_verify_template_privacy_checkbox", "checked" to false)),
                                _cE("text", _uM("class" to "uni_verify_template_privacy_normal"), "登录即同意"),
                                _cE("text", _uM("id" to "uni-verify-id-privacy-text", "class" to "uni_verify_template_privacy_href", "onClick" to ::pushPrivacyUrl), _tD(unref(privacyName)), 1)
                            ))
                        ), 2)
                    ), 46, _uA(
                        "onTransitionend"
                    ))
                ))
            }
        }
        
        /**
         * Computed once on first access: the page's own style map is merged with the app-wide
         * styles from __uniConfig.
         */
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ), _uA(
                __uniConfig.getAppStyles()
            ))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                return _uM(
                    "uni_verify_template_container" to _pS(_uM("width" to "100%", "height" to "100%", "backgroundColor" to "rgba(0,0,0,0.3)")),
                    "uni_verify_template_half_content" to _pS(_uM("width" to "100%", "top" to "30%", "height" to "70%", "backgroundColor" to "#FFFFFF", "transform" to "translate(0%, 100%)", "transitionProperty" to "transform", "transitionDuration" to "0.3s")),
                    "uni_verify_template_full_content" to _pS(_uM("width" to "100%", "height" to "100%", "backgroundColor" to "#FFFFFF")),
                    "uni_verify_template_full_safe_content" to _pS(_uM("paddingTop" to "env(safe-area-inset-top,0px)", "width" to "100%", "height" to "100%")),
                    "uni_verify_template_half_safe_content" to _pS(_uM("width" to "100%", "height" to "100%")),
                    "uni_verify_template_close_container" to _pS(_uM("paddingTop" to 20, "width" to "100%", "left" to "90%")),
                    "uni_verify_template_close_icon" to _pS(_uM("color" to "#808080", "fontFamily" to "uni-icon", "fontSize" to 24)),
                    "uni_verify_template_info_container" to _pS(_uM("top" to 30, "width" to "100%", "height" to "100%", "alignItems" to "center")),
                    "uni_verify_template_logo_icon" to _pS(_uM("marginTop" to 30, "width" to 80, "height" to 80)),
                    "uni_verify_template_phone_number" to _pS(_uM("marginTop" to 20, "fontSize" to 24, "fontWeight" to "bold", "color" to "#808080")),
                    "uni_verify_template_slogan" to _pS(_uM("marginTop" to 10, "fontSize" to 12, "color" to "#808080")),
                    "uni_verify_template_login_button" to _pS(_uM("color" to "#FFFFFF", "backgroundColor" to "#3973FF", "marginTop" to 40, "fontSize" to 18, "width" to 200, "height" to 48)),
                    "uni_verify_template_privacy_checkbox" to _pS(_uM("paddingLeft" to 3, "transform" to "scale(0.65)")),
                    "uni_verify_template_privacy_container" to _pS(_uM("position" to "absolute", "bottom" to 50, "flexDirection" to "row", "width" to "100%", "justifyContent" to "center")),
                    "uni_verify_template_privacy_normal" to _pS(_uM("paddingTop" to 4, "fontSize" to 14, "color" to "#808080")),
                    "uni_verify_template_privacy_href" to _pS(_uM("paddingTop" to 4, "fontSize" to 14, "color" to "#3973FF")),
                    "@TRANSITION" to _uM("uni_verify_template_half_content" to _uM("property" to "transform", "duration" to "0.3s"))
                )
            }
        /**
         * The page declares no props, injections, emits or local components; the checkbox is
         * resolved by name at render time.
         */
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = _uA()
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
