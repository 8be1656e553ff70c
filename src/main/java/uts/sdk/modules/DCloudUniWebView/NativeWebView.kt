/*
 * Hosts an Android web view inside a uni-app native view element. It forwards property setters and
 * UI commands to NativeWebViewImpl and turns that object's callbacks into element events. The
 * constructor builds the impl from the element's activity and registers an activity callback. It
 * then binds the view, links this wrapper to a parent UniWebViewElement and chooses a render
 * container, all before the event callback is installed. Every later call goes through the
 * nullable webViewImpl, so once destroy() clears it they do nothing and getContentHeight returns
 * 0.
 */
package uts.sdk.modules.DCloudUniWebView

import android.net.Uri
import io.dcloud.uniapp.extapi.navigateBack
import io.dcloud.uniapp.extapi.navigateTo
import io.dcloud.uniapp.extapi.reLaunch
import io.dcloud.uniapp.extapi.redirectTo
import io.dcloud.uniapp.extapi.switchTab
import io.dcloud.uniapp.framework.extapi.NavigateBackOptions
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.framework.extapi.ReLaunchOptions
import io.dcloud.uniapp.framework.extapi.RedirectToOptions
import io.dcloud.uniapp.framework.extapi.SwitchTabOptions
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uO
import io.dcloud.uts.console
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString
import io.dcloud.uts.includes
import io.dcloud.uts.indexOf
import io.dcloud.uts.slice

open class NativeWebView {

    /**
     * Created in the constructor and set to null by destroy(); members reach it only through safe
     * calls.
     */
    var webViewImpl : NativeWebViewImpl? = null;

    /**
     * Kept so that destroy() can unregister the same instance that the constructor passed to
     * UTSAndroid.onActivityCallback.
     */
    private var activityCallback : WebViewActivityCallback? = null;

    constructor(element:UniNativeViewElement) {
        // The non-null assertion throws if the element has no Android activity at construction
        // time.
        this.webViewImpl = NativeWebViewImpl(element.getAndroidActivity()!!);
        this.activityCallback = WebViewActivityCallback(this.webViewImpl!!);
        UTSAndroid.onActivityCallback(this.activityCallback!!);

        element.bindAndroidView(this.webViewImpl!!);
        // When a parent exists, this wrapper is handed to it as a UniWebViewElement, so calls on
        // the parent element can reach this web view.
        val parentElement = element.getParentElement() as UniWebViewElement?;
        parentElement?.setNativeWebView(this);
        // 向上查找 BODY 元素作为渲染容器
        var bodyContainer: UniElement = element;
        // Climbs until a BODY ancestor is found or the root is reached, so with no BODY ancestor
        // the topmost element becomes the container.
        while(bodyContainer.getParentElement() != null && bodyContainer.getTagName() != "BODY") {
            bodyContainer = bodyContainer.getParentElement()!!;
        }
        this.webViewImpl!!.setMRenderContainer(bodyContainer.getAndroidView());

        // Each callback below copies the impl's data into a detail object and dispatches it on the
        // element under the same event name.
        webViewImpl?.setEventCallback(object:EventCallback{
            override fun onLoading(url: String) {
                val detail = _uO(
                    "url" to url,
                    "src" to url
                )
                val event = UniNativeViewEvent("loading",detail);
                element.dispatchEvent("loading",event);
            }
            // Every finished load fires two events, "load" followed by "loaded", each with its own
            // detail object carrying the same url.
            override fun onLoad(url: String) {
                val detail = _uO(
                    "url" to url,
                    "src" to url
                )
                val event = UniNativeViewEvent("load",detail);
                element.dispatchEvent("load",event);
                val loadedDetail = _uO(
                    "url" to url,
                    "src" to url
                )
                val loadedEvent = UniNativeViewEvent("loaded",loadedDetail);
                element.dispatchEvent("loaded",loadedEvent);
            }
            // Only reports the download request to the element; nothing here fetches the file.
            override fun onDownload(
                url: String,
                userAgent: String,
                contentDisposition: String,
                mimetype: String,
                contentLength: Number
            ) {
                val detail = _uO(
                    "url" to url,
                    "userAgent" to userAgent,
                    "contentDisposition" to contentDisposition,
                    "mimetype" to mimetype,
                    "contentLength" to contentLength,
                )
                val event = UniNativeViewEvent("download",detail);
                element.dispatchEvent("download",event);
            }
            override fun onMessage(params: String,type:Number) {
                // Type 1 is a posted page message: data is wrapped in a one-element array, and a
                // missing data field becomes an empty object, so listeners always receive an array
                // of length 1.
                if (numberEquals(type, 1)) {
                    val message = JSON.parseObject(params);
                    val details = _uO(
                        "data" to UTSArray.of(
                            message?.getJSON("data") ?: _uO()
                        )
                    )
                    val event = UniNativeViewEvent("message",details);
                    element.dispatchEvent("message",event);
                } else if(numberEquals(type, 2)) {

                    // Type 2 asks the app to navigate: the API name and its arguments come from
                    // args.data in the parsed message.
                    val message = JSON.parseObject(params);
                    val name = message?.getString("args.data.name");
                    // A missing url becomes an empty string, which is passed to the navigation API
                    // unchanged.
                    val url = message?.getString("args.data.arg.url") ?: "";
                    // A missing name does nothing, and any name outside the five handled ones is
                    // ignored.
                    if(name != null) {
                        when (name) {
                            "reLaunch" -> {
                                reLaunch(ReLaunchOptions(
                                    url = url
                                ))
                            }
                            "navigateBack" -> {
                                // When delta is absent, the app goes back exactly one page.
                                val delta = message?.getNumber("args.data.arg.delta") ?: 1;
                                navigateBack(NavigateBackOptions(
                                    delta = delta
                                ))
                            }
                            "redirectTo" -> {
                                redirectTo(RedirectToOptions(
                                    url = url
                                ))
                            }
                            "switchTab" -> {
                                switchTab(SwitchTabOptions(
                                    url = url
                                ))
                            }
                            "navigateTo" -> {
                                navigateTo(NavigateToOptions(
                                    url = url
                                ))
                            }
                        }
                    }
                }
            }
            override fun onError(errCode: Number, errMsg: String, fullUrl:String) {
                var url = fullUrl;
                // 对于 file:// 协议的url不需要处理。对于其它协议的需要切一下，取 协议加domain的 格式
                if(!fullUrl.startsWith("file://")) {
                    // For example, a url with a host, port, path and query keeps only its scheme,
                    // host and port, while fullUrl and src still carry the complete address.
                    val uri = Uri.parse(fullUrl);
                    url = "${uri.scheme}://${uri.authority}";
                }
                // errSubject is always an empty string here; callers distinguish errors by errCode
                // and errMsg.
                val details = _uO(
                    "errSubject" to "",
                    "errCode" to errCode,
                    "errMsg" to errMsg,
                    "url" to url,
                    "fullUrl" to fullUrl,
                    "src" to fullUrl
                );
                val event = UniNativeViewEvent("error",details);
                element.dispatchEvent("error",event);
            }

            override fun onContentHeightChange(height: Number) {
                val details = _uO(
                    "height" to height
                );
                val event = UniNativeViewEvent("contentheightchange",details);
                element.dispatchEvent("contentheightchange",event);
            }

            override fun onConsoleMessage(
                message: String,
                lineNumber: Number,
                sourceId: String
            ) {
                if(!sourceId.startsWith("file://")) {
                    return;
                }
                if(sourceId.includes("/hybrid")) {
                    console.log("${message} at ${sourceId.slice(sourceId.indexOf("hybrid"))}:${lineNumber.toString(10)}");
                } else if(sourceId.includes("/static")) {
                    console.log("${message} at ${sourceId.slice(sourceId.indexOf("static"))}:${lineNumber.toString(10)}");
                }
            }
        })
    }

    fun setSrc(src: String?){
        // A null src is ignored and the current page stays loaded.
        if(src != null) {
            this.webViewImpl?.loadUrl(src);
        }
    }

    fun setWebViewStyles(styles: Any) {
        // Accepts either the typed WebViewStyles or a plain UTSJSONObject. An object-valued
        // progress shows the bar with its color, a boolean turns the bar on or off, and any other
        // value leaves the bar as it is.
        if(styles is WebViewStyles) {
            val progress = styles.progress;
            if(progress is WebViewProgressStyles) {
                this.webViewImpl?.setProgressStyle(true,progress.color);
            } else if(UTSAndroid.`typeof`(progress) == "boolean") {
                this.webViewImpl?.setProgressStyle(progress as Boolean);
            }
        } else if(styles is UTSJSONObject) {
            val progress = styles["progress"];
            if(progress is UTSJSONObject) {
                this.webViewImpl?.setProgressStyle(true,progress.getString("color"));
            } else if(UTSAndroid.`typeof`(progress) == "boolean") {
                this.webViewImpl?.setProgressStyle(progress as Boolean);
            }
        }
    }

    fun setHorizontalScrollBarAccess(access: Boolean) {
        this.webViewImpl?.setHorizontalScrollBarAccess(access)
    }

    fun setVerticalScrollBarAccess(access: Boolean) {
        this.webViewImpl?.setVerticalScrollBarAccess(access)
    }

    fun setBounces(enable: Boolean) {
        this.webViewImpl?.enableBounces(enable)
    }

    /**
     * The type string is passed through to the impl unchecked.
     */
    fun setNestedScroll(type: String) {
        this.webViewImpl?.setNestedScroll(type)
    }

    fun setAssociativeContainer(type: String) {
        this.webViewImpl?.setAssociativeContainer(type)
    }

    fun setDarkMode(enable: Boolean) {
        this.webViewImpl?.enableDarkMode(enable)
    }

    fun setDisableUserSelectMenu(disable: Boolean) {
        this.webViewImpl?.disableUserSelectMenu(disable)
    }

    // ui 方法：前进，后退，刷新，屏蔽
    fun back() {
        this.webViewImpl?.back();
    }

    fun forward() {
        this.webViewImpl?.forward();
    }

    fun reload() {
        this.webViewImpl?.reload();
    }

    fun stop() {
        this.webViewImpl?.stop();
    }

    ////// js 操作相关
    fun evalJS(js: String) {
        this.webViewImpl?.evalJS(js);
    }

    /**
     * Options go to the impl unchanged, so content loaded this way replaces the page set by
     * setSrc.
     */
    fun loadData(options: UniWebViewElementLoadDataOptions) {
        this.webViewImpl?.loadData(options);
    }

    fun getContentHeight() : Number {
        // Falls back to 0 once destroy() has released the impl.
        return this.webViewImpl?.getContentHeight() ?: 0
    }

    fun destroy() {
        // The callback is unregistered before it is destroyed, so the platform can no longer
        // deliver activity events to a torn-down object.
        if(this.activityCallback != null) {
            UTSAndroid.offActivityCallback(this.activityCallback!!);
            this.activityCallback!!.destroy();
            this.activityCallback = null;
        }
        this.webViewImpl?.destroy();
        this.webViewImpl = null;
        // Runs last, after the impl has been destroyed and both references have been cleared.
        UTSAndroid.destroyInstance(this);
    }
}
