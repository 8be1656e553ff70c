/*
 * Renders rich text either through a native rich-text element or by building a complete HTML page
 * and loading it into a web-view. In setup, the nodes prop (an array of node objects or a raw
 * string) becomes htmlContent. That content is wrapped with the computed font styles and a script
 * that reports link and image taps, then loaded once the web-view has raised its load event. The
 * closure flags isNative and isWebviewLoaded gate loading, and webviewHeight tracks the applied
 * height. Watchers on styles, selectability, mode and nodes trigger a reload or a script call.
 * Both render paths emit the same itemclick event carrying src and href.
 */
package uts.sdk.modules.DCloudUniRichText

import io.dcloud.uniapp.runtime.UniNativeRichTextItemClickEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.UseComputedStyleOptions
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.WatchOptions
import io.dcloud.uniapp.vue.computed
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.onBeforeUnmount
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.resolveComponent
import io.dcloud.uniapp.vue.unref
import io.dcloud.uniapp.vue.useComputedStyle
import io.dcloud.uniapp.vue.watch
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._cV
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.nextTick
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.compareTo
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString
import uts.sdk.modules.DCloudUniWebView.UniWebViewContentHeightChangeEvent
import uts.sdk.modules.DCloudUniWebView.UniWebViewElement
import uts.sdk.modules.DCloudUniWebView.UniWebViewElementLoadDataOptions
import uts.sdk.modules.DCloudUniWebView.UniWebViewLoadEvent
import uts.sdk.modules.DCloudUniWebView.UniWebViewMessageEvent
import uts.sdk.modules.DCloudUniWebView.WebViewStyles

/**
 * Each prop is delegated to the `$props` map, so reads and writes go through the Vue instance
 * rather than backing fields.
 */
open class UniRichTextComponent: VueComponent, RichTextProps {
    override var nodes: Any by `$props`
    override var mode: String by `$props`
    override var selectable: Boolean by `$props`
    override var userSelect: Boolean by `$props`
    override var selectionHandleColor: String by `$props`
    override var selectionBackgroundColor: String by `$props`
    constructor(__ins: ComponentInternalInstance): super(__ins)
    companion object {
        var setup: (__props: UniRichTextComponent) -> Any = fun(__props: UniRichTextComponent): Any {
            val currentInstance = getCurrentInstance()!!
            val `__ins` = currentInstance
            val _ctx = currentInstance.proxy as UniRichTextComponent
            `__ins`.renderCache
            fun emit(event: String, vararg do_not_transform_spread: Any?) {
                `__ins`.emit(event, *do_not_transform_spread)
            }
            val props = __props
            val instance = getCurrentInstance()
            val currentPage = instance?.proxy?.`$page`
            val webviewRef = ref<UniWebViewElement?>(null)
            var webviewSrc = "about:blank"
            webviewSrc = ""
            val webviewStyles = WebViewStyles(false)
            val htmlContent = ref("")
            // Only these four computed properties are tracked; the computed values below read them
            // and fall back to defaults when they are absent.
            val style = useComputedStyle(UseComputedStyleOptions(_uA(
                "font-family",
                "line-height",
                "font-size",
                "color"
            ), false))
            val fontFamily = computed(fun(): String {
                var s: String? = style["font-family"] as String?
                return s ?: "-apple-system, HelveticaNeue"
            })
            val lineHeight = computed(fun(): String {
                var s: String? = style["line-height"] as String?
                return s ?: "1.5"
            })
            val fontSize = computed(fun(): String {
                var s: String? = style["font-size"] as String?
                return s ?: "16px"
            })
            // Unlike the other style values, color has no fallback; null makes createHTMLString
            // leave the color rule out of the body style.
            val color = computed(fun(): String? {
                var s: String? = style["color"] as String?
                return s
            })
            // Selection is enabled when either prop is true; selectable=false with userSelect=true
            // still yields true.
            val isSelectable = computed(fun(): Boolean {
                return props.userSelect || props.selectable
            })
            // loadHtmlContent stays a no-op until onWebViewLoad sets isWebviewLoaded; resetWebview
            // clears it again.
            var isNative = false
            var isWebviewLoaded = false
            // Holds the last height applied to the web-view, so repeated content-height events
            // with the same value are skipped.
            var webviewHeight: Number = 0
            // Elements written self-closing, without children
            val VOID_ELEMENTS = _uA("area", "base", "br", "col", "embed", "hr", "img", "input", "link", "meta", "source", "track", "wbr")
            // Only angle brackets are escaped here, so entities already present in the text, such
            // as &amp;, reach the page unchanged.
            fun escapeText(s: String): String {
                return s.replace("<", "&lt;").replace(">", "&gt;")
            }
            fun escapeAttribute(s: String): String {
                // The ampersand is replaced first; otherwise the ampersands introduced by &quot;,
                // &lt; and &gt; would be escaped a second time. For example, a"b becomes a&quot;b.
                return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;")
            }
            // Builds markup recursively. A node with text is emitted as escaped text even if it
            // also has a name, and a node with neither adds nothing. Example: [{name:"p",
            // attrs:{class:"x"}, children:[{text:"a<b"}]}] yields <p class="x">a&lt;b</p>.
            fun gen_generateHTML_fn(nodes: UTSArray<UTSJSONObject>): String {
                var html: String = ""
                for(i in nodes) {
                    val node: UTSJSONObject = i
                    if (node["text"] != null) {
                        html += escapeText(node["text"] as String)
                    } else if (node["name"] != null) {
                        val name: String = node["name"] as String
                        html += "<${name}"
                        if (node["attrs"] != null) {
                            val attrs: UTSJSONObject = node["attrs"] as UTSJSONObject
                            for(key in UTSJSONObject.keys(attrs)){
                                val value: Any? = attrs[key]
                                // Every attribute value is stringified with radix 10 and quoted,
                                // so a number 2 becomes width="2".
                                html += " ${key}=\"${escapeAttribute(value.toString(10))}\""
                            }
                        }
                        // Void elements are self-closed and any children they carry are dropped;
                        // for example, {name:"br"} yields <br />.
                        if (VOID_ELEMENTS.includes(name)) {
                            html += " />"
                        } else {
                            html += ">"
                            if (node["children"] != null) {
                                val children: Any? = node["children"]
                                // If children is not an array, no inner markup is written, but the
                                // closing tag is still emitted.
                                if (children is UTSArray<*>) {
                                    html += gen_generateHTML_fn(children as UTSArray<UTSJSONObject>)
                                }
                            }
                            html += "</${name}>"
                        }
                    }
                }
                return html
            }
            val generateHTML = ::gen_generateHTML_fn
            fun gen_createHTMLString_fn(): String {
                // The color declaration is prefixed with a newline and tabs so it sits on its own
                // line inside the body rule.
                val bodyColorStyle = if (color.value != null) {
                    "\n\t\tcolor: " + color.value + ";"
                } else {
                    ""
                }
                // Styles are baked into the page, so a style change needs a full reload. The
                // onload script attaches click handlers to every a and img present at load time:
                // link taps are prevented from navigating, and each tap posts {data:{linkClick}}
                // or {data:{imgClick}} through window.__uniapp_x_. The script then applies the
                // current selectability.
                return "<!DOCTYPE html>\n" + "<html>\n" + "<head>\n" + "\t<meta charset=\"UTF-8\" name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n" + "\t<style>\n" + "\tbody {\n" + "\t\tbackground-color: transparent;\n" + "\t\tfont-family: " + fontFamily.value + ";\n" + "\t\tline-height: " + lineHeight.value + ";\n" + "\t\tfont-size: " + fontSize.value + ";\n" + "\t\t" + bodyColorStyle + "\n" + "\t\toverflow-x: hidden;\n" + "\t\toverflow-wrap: break-word;\n" + "\t\tword-wrap: break-word;\n" + "\t}\n" + "\timg {\n" + "\t\tmax-width: 100%;\n" + "\t\theight: auto;\n" + "\t}\n" + "\t* {\n" + "\t\tmargin: 0;\n" + "\t}\n" + "\t</style>\n" + "\t<script>\n" + "\t\tfunction postMessage(m) {\n" + "\t\t\twindow.__uniapp_x_.postMessage(JSON.stringify(m));\n" + "\t\t}\n" + "\t\tfunction updateSelection(enabled) {\n" + "\t\t\tif (enabled) {\n" + "\t\t\t\tvar style = document.getElementById('disable-selection-style');\n" + "\t\t\t\tif (style) style.remove();\n" + "\t\t\t\tdocument.documentElement.style.webkitTouchCallout = 'default';\n" + "\t\t\t} else {\n" + "\t\t\t\tif (!document.getElementById('disable-selection-style')) {\n" + "\t\t\t\t\tvar style = document.createElement('style');\n" + "\t\t\t\t\tstyle.id = 'disable-selection-style';\n" + "\t\t\t\t\tstyle.textContent = '* { -webkit-user-select: none !important; user-select: none !important; }';\n" + "\t\t\t\t\tdocument.head.appendChild(style);\n" + "\t\t\t\t}\n" + "\t\t\t\tdocument.documentElement.style.webkitTouchCallout = 'none';\n" + "\t\t\t}\n" + "\t\t}\n" + "\t\twindow.onload = function () {\n" + "\t\t\tvar aTags = document.getElementsByTagName('a');\n" + "\t\t\tfor (var i = 0; i < aTags.length; i++) {\n" + "\t\t\t\taTags[i].addEventListener('click', function (event) {\n" + "\t\t\t\t\tevent.preventDefault();\n" + "\t\t\t\t\tvar href = event.target.href;\n" + "\t\t\t\t\tpostMessage({ data: { linkClick: href } });\n" + "\t\t\t\t});\n" + "\t\t\t}\n" + "\t\t\tvar imgTags = document.getElementsByTagName('img');\n" + "\t\t\tfor (var i = 0; i < imgTags.length; i++) {\n" + "\t\t\t\timgTags[i].addEventListener('click', function (event) {\n" + "\t\t\t\t\tvar src = event.target.src;\n" + "\t\t\t\t\tpostMessage({ data: { imgClick: src } });\n" + "\t\t\t\t});\n" + "\t\t\t}\n" + "\t\t\tupdateSelection(" + isSelectable.value + ")\n" + "\t\t};\n" + "\t</script>\n" + "</head>\n" + "<body>\n" + "\t" + htmlContent.value + "\n" + "</body>\n" + "</html>"
            }
            val createHTMLString = ::gen_createHTMLString_fn
            // With asyncLoad true and no web-view reference yet, exactly one retry is scheduled on
            // nextTick, passing false so the retry cannot reschedule itself.
            fun gen_loadHtmlContent_fn(asyncLoad: Boolean) {
                if (isNative || !isWebviewLoaded) {
                    return
                }
                if (webviewRef.value == null && webviewRef.value == null) {
                    if (asyncLoad) {
                        nextTick(fun(){
                            gen_loadHtmlContent_fn(false)
                        })
                    }
                    return
                }
                // loadData replaces the whole document, which also reruns the onload script and
                // reattaches the click handlers to the new content.
                val fullHtml = createHTMLString()
                webviewRef.value!!.loadData(UniWebViewElementLoadDataOptions(data = fullHtml))
            }
            val loadHtmlContent = ::gen_loadHtmlContent_fn
            // After a reset, a newly mounted web-view must raise its load event again before any
            // content is loaded.
            fun gen_resetWebview_fn() {
                webviewHeight = 0
                isWebviewLoaded = false
                webviewRef.value = null
            }
            val resetWebview = ::gen_resetWebview_fn
            fun gen_updateSelectable_fn() {
                if (isNative) {
                    return
                }
                // This updates selection in the already loaded page without reloading it; with no
                // web-view reference the safe call does nothing.
                webviewRef.value?.evalJS("updateSelection(" + isSelectable.value + ")")
            }
            val updateSelectable = ::gen_updateSelectable_fn
            // Any change in font family, line height, font size or color rebuilds and reloads the
            // page.
            watch(_uA(
                fontFamily,
                lineHeight,
                fontSize,
                color
            ), fun(){
                loadHtmlContent(true)
            })
            watch(fun(): Boolean {
                return props.selectable
            }, fun(){
                updateSelectable()
            })
            watch(fun(): Boolean {
                return props.userSelect
            }, fun(){
                updateSelectable()
            })
            // Switching to native drops the web-view state, so switching back later requires a
            // fresh load event before content appears.
            watch(fun(): String {
                return props.mode
            }, fun(mode: String, oldMode: String){
                isNative = "native" == mode
                if (isNative) {
                    resetWebview()
                }
            })
            // Because this watcher is immediate, htmlContent is filled during setup. At that point
            // loadHtmlContent returns early, and onWebViewLoad performs the first real load.
            watch(fun(): Any {
                return props.nodes
            }, fun(nodes: Any?, oldNodes: Any?){
                if (nodes is UTSArray<*>) {
                    htmlContent.value = generateHTML(nodes as UTSArray<UTSJSONObject>)
                } else if (UTSAndroid.`typeof`(nodes) == "string") {
                    htmlContent.value = nodes as String
                } else {
                    htmlContent.value = ""
                }
                if (!isNative) {
                    loadHtmlContent(true)
                }
            }, WatchOptions(immediate = true))
            // This acts only when there is no reference or the page is not yet marked loaded, so
            // later load events, including those after loadData, do not trigger another load.
            val onWebViewLoad = fun(event: UniWebViewLoadEvent){
                if (webviewRef.value == null || !isWebviewLoaded) {
                    webviewRef.value = event.target as UniWebViewElement
                    isWebviewLoaded = true
                    loadHtmlContent(false)
                }
            }
            // Resize the web-view to the height of its content
            val onWebviewContentHeightChange = fun(event: UniWebViewContentHeightChangeEvent){
                // Heights equal to the last applied value, or equal to 8, are ignored; any other
                // height is stored and applied.
                if (numberEquals(event.detail.height, webviewHeight) || numberEquals(event.detail.height, 8)) {
                    return
                }
                webviewHeight = event.detail.height
                // The height is written as a pixel string; for example, a reported 240 sets height
                // to "240px".
                webviewRef.value?.style?.setProperty("height", "" + webviewHeight.toString(10) + "px")
            }
            // Only the first message entry is read. linkClick takes precedence over imgClick, and
            // an entry with neither still emits itemclick with both fields null.
            val onWebViewMessage = fun(event: UniWebViewMessageEvent){
                if (event.detail.data.length > 0) {
                    val data: UTSJSONObject = event.detail.data[0]
                    var href: String? = null
                    var src: String? = null
                    if (data["linkClick"] != null) {
                        href = data["linkClick"] as String
                    } else if (data["imgClick"] != null) {
                        src = data["imgClick"] as String
                    }
                    emit("itemclick", UniRichTextItemClickEvent("itemclick", UniRichTextItemClickEventDetail(src, href)))
                }
            }
            // Forwards the native element's click detail as the same itemclick event that the
            // web-view path emits, so listeners need not know which mode is active.
            val itemclick = fun(event: UniNativeRichTextItemClickEvent){
                val src = event.detail.src
                val href = event.detail.href
                emit("itemclick", UniRichTextItemClickEvent("itemclick", UniRichTextItemClickEventDetail(src, href)))
            }
            // Dropping the reference makes later watcher calls to loadHtmlContent or
            // updateSelectable do nothing after unmount.
            onBeforeUnmount(fun(){
                webviewRef.value = null
            })
            // The branch is chosen from props.mode directly rather than from isNative. The
            // distinct keys 0 and 1 make a mode switch replace the element instead of patching it.
            return fun(): Any? {
                val _component_web_view = resolveComponent("web-view")
                return if (props.mode != "native") {
                    _cE("view", _uM("key" to 0), _uA(
                        _cV(_component_web_view, _uM("class" to "default", "ref_key" to "webviewRef", "ref" to webviewRef, "src" to unref(webviewSrc), "bounces" to false, "verticalScrollBarAccess" to false, "onContentheightchange" to onWebviewContentHeightChange, "onMessage" to onWebViewMessage, "onLoad" to onWebViewLoad, "webview-styles" to webviewStyles), null, 8, _uA(
                            "src"
                        ))
                    ))
                } else {
                    _cE("rich-text-native", _uM("key" to 1, "nodes" to props.nodes, "selectable" to unref(isSelectable), "onItemclick" to itemclick), null, 40, _uA(
                        "nodes",
                        "selectable"
                    ))
                }
            }
        }
        // The lazy value is built once from styles0 on first access.
        val styles: Map<String, Map<String, Map<String, Any>>> by lazy {
            _nCS(_uA(
                styles0
            ))
        }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                // The web-view starts with a height of 0 and grows only through
                // onWebviewContentHeightChange.
                return _uM("default" to _pS(_uM("width" to "100%", "height" to 0)))
            }
        var inheritAttrs: Boolean = true
        var inject: Map<String, Map<String, Any>> = _uM()
        // itemclick is the only declared event, and both render paths emit it.
        var emits: Map<String, Any?> = _uM("itemclick" to null)
        // Every prop is marked required and also has a default. mode defaults to "web", so the
        // web-view path is used unless "native" is passed.
        var props:Map<String, Map<String, Any?>> = _nP(_uM("nodes" to _uM("required" to true, "default" to ""), "mode" to _uM("type" to "String", "required" to true, "default" to "web"), "selectable" to _uM("type" to "Boolean", "required" to true, "default" to false), "userSelect" to _uM("type" to "Boolean", "required" to true, "default" to false), "selectionHandleColor" to _uM("type" to "String", "required" to true, "default" to "#4285F4FF"), "selectionBackgroundColor" to _uM("type" to "String", "required" to true, "default" to "#33B5E566")))
        // All six props are listed here, so each one is cast to its declared Kotlin type when
        // read.
        var propsNeedCastKeys: UTSArray<String> = _uA(
            "nodes",
            "mode",
            "selectable",
            "userSelect",
            "selectionHandleColor",
            "selectionBackgroundColor"
        )
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
