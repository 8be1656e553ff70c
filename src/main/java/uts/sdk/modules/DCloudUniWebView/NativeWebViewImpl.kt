/*
 * Builds and drives the Android web view behind <web-view>. All wiring happens in init. The
 * WebViewClient and WebChromeClient turn page start, page finish, main-frame errors, console lines
 * and download requests into EventCallback calls, and progress changes move the bar. Every report
 * goes through the nullable eventCallback, so events raised before setEventCallback or after
 * destroy are dropped. For that reason the callback, and the render container for full-screen
 * views, should be set before the first loadUrl or loadData. Content height is compared with the
 * last value reported and is sent only when it changes.
 */
package uts.sdk.modules.DCloudUniWebView

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import io.dcloud.uts.UTSAndroid

/**
 * The native web view of <web-view>: an android.webkit.WebView with a progress bar over its top
 * edge. It reports page events to the EventCallback, and gives the page the JavaScript object
 * window.__uniapp_x_ whose postMessage(json) sends a message (type 1) and postMessage(json, 2) a
 * navigation request ({args: {data: {name, arg: {url, delta}}}}) to the app.
 */
open class NativeWebViewImpl(activity: Activity) : FrameLayout(activity) {

    /**
     * Public so that the Activity lifecycle callback can pause and resume it directly.
     */
    val webView: WebView = WebView(activity)

    private val progressBar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal)

    private var eventCallback: EventCallback? = null

    // Where a page's full-screen view (video) is shown.
    private var mRenderContainer: View? = null

    /**
     * The full-screen view currently shown, kept so that onHideCustomView can remove it.
     */
    private var customView: View? = null

    private var showProgress = true

    private var associativeContainer = ""

    /**
     * Starts at -1, which no real height equals, so the first check always reports, even a height
     * of 0.
     */
    private var lastContentHeight = -1

    /**
     * Bound to the main Looper, so bridge messages reach the callback on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** The object the page sees as window.__uniapp_x_; WebView calls it off the main thread. */
    inner class JSBridge {
        @JavascriptInterface
        fun postMessage(data: String) {
            postMessage(data, 1)
        }

        @JavascriptInterface
        fun postMessage(data: String, type: Int) {
            // Posting moves the callback off the WebView's bridge thread, and the Handler runs
            // posted messages in the order they were posted.
            mainHandler.post { eventCallback?.onMessage(data, type) }
        }
    }

    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        progressBar.max = 100
        progressBar.visibility = GONE
        // The height is 2 dp converted to whole pixels: a density of 3.0 gives 6 px, and 0.75
        // gives 1.5, truncated to 1. The bar is added after the web view, so it draws over its top
        // edge.
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, (2 * resources.displayMetrics.density).toInt(), Gravity.TOP))
        // JavaScript must be on for the page to call window.__uniapp_x_, and DOM storage gives the
        // page localStorage and sessionStorage.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.addJavascriptInterface(JSBridge(), "__uniapp_x_")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                eventCallback?.onLoading(url ?: "")
            }

            override fun onPageFinished(view: WebView, url: String?) {
                // The bar is hidden here as well as at progress 100, so a finished page never
                // leaves it showing.
                progressBar.visibility = GONE
                eventCallback?.onLoad(url ?: "")
                checkContentHeight()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Only main-frame failures are reported; a failing image or script inside the page
                // raises no error event.
                if (request.isForMainFrame) {
                    eventCallback?.onError(error.errorCode, error.description?.toString() ?: "", request.url.toString())
                }
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                // For example, progress 40 with showProgress true shows the bar, while 100, or any
                // value after setProgressStyle(false), hides it.
                progressBar.visibility = if (showProgress && newProgress < 100) VISIBLE else GONE
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                eventCallback?.onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId())
                // Returning true tells WebView the message was handled, so it is not also logged
                // the default way.
                return true
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                // If no container is set, or the container is not a ViewGroup, the page is told at
                // once that full screen has ended.
                val container = mRenderContainer as? ViewGroup ?: return callback.onCustomViewHidden()
                customView = view
                container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }

            override fun onHideCustomView() {
                // The view is removed from whatever parent it has at the time.
                customView?.let { (it.parent as? ViewGroup)?.removeView(it) }
                customView = null
            }
        }
        // Null header values from WebView become empty strings, since the callback takes non-null
        // Strings.
        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            eventCallback?.onDownload(url, userAgent ?: "", contentDisposition ?: "", mimetype ?: "", contentLength)
        }
        // A layout change can change the page's height without a new load, so each one re-checks
        // the height.
        webView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> checkContentHeight() }
    }

    private fun checkContentHeight() {
        val height = webView.contentHeight
        if (height != lastContentHeight) {
            lastContentHeight = height
            eventCallback?.onContentHeightChange(height)
        }
    }

    fun setMRenderContainer(container: View?) {
        this.mRenderContainer = container
    }

    fun setEventCallback(callback: EventCallback) {
        this.eventCallback = callback
    }

    /** An empty src shows a blank page, which still loads (and reports load) like any page. */
    fun loadUrl(url: String) {
        webView.loadUrl(if (url == "") "about:blank" else url)
    }

    fun setProgressStyle(show: Boolean, color: String? = null) {
        this.showProgress = show
        // Turning the bar off hides it now; turning it on only lets the next progress change show
        // it.
        if (!show) {
            progressBar.visibility = GONE
        }
        if (color != null) {
            // The colour string goes through UTSAndroid.convertToNativeColor with the given
            // constant as its fallback; a null colour leaves the tint as it was.
            progressBar.progressTintList = ColorStateList.valueOf(UTSAndroid.convertToNativeColor(color, 0xFF00FF00.toInt()))
        }
    }

    fun setHorizontalScrollBarAccess(access: Boolean) {
        webView.isHorizontalScrollBarEnabled = access
    }

    fun setVerticalScrollBarAccess(access: Boolean) {
        webView.isVerticalScrollBarEnabled = access
    }

    /** Bounces are the over-scroll effect at the page's edges. */
    fun enableBounces(enable: Boolean) {
        webView.overScrollMode = if (enable) View.OVER_SCROLL_ALWAYS else View.OVER_SCROLL_NEVER
    }

    /** "none" keeps the page's scrolling to itself; any other type shares it with scrolling parents. */
    fun setNestedScroll(type: String) {
        webView.isNestedScrollingEnabled = type != "none"
    }

    fun setAssociativeContainer(type: String) {
        this.associativeContainer = type
    }

    fun enableDarkMode(enable: Boolean) {
        // Algorithmic darkening exists only from API 33, so on older devices this call does
        // nothing.
        if (Build.VERSION.SDK_INT >= 33) {
            webView.settings.isAlgorithmicDarkeningAllowed = enable
        }
    }

    /** Without the long-press, the page's text selection menu does not open. */
    fun disableUserSelectMenu(disable: Boolean) {
        // A listener that returns true consumes the long-press, and passing null restores the
        // default handling.
        webView.setOnLongClickListener(if (disable) OnLongClickListener { true } else null)
        webView.isLongClickable = !disable
    }

    fun back() {
        webView.goBack()
    }

    fun forward() {
        webView.goForward()
    }

    fun reload() {
        webView.reload()
    }

    fun stop() {
        webView.stopLoading()
    }

    fun evalJS(js: String) {
        webView.evaluateJavascript(js, null)
    }

    fun loadData(options: UniWebViewElementLoadDataOptions) {
        // A missing mimeType or encoding falls back to text/html or utf-8, a null baseURL is
        // passed as is, and the history URL is always null.
        webView.loadDataWithBaseURL(options.baseURL, options.data, options.mimeType ?: "text/html", options.encoding ?: "utf-8", null)
    }

    fun getContentHeight(): Number? {
        return webView.contentHeight
    }

    fun destroy() {
        // The callback is cleared first, so nothing WebView reports during teardown reaches the
        // wrapper; once the WebView is destroyed, it must not be used again.
        eventCallback = null
        (parent as? ViewGroup)?.removeView(this)
        webView.removeJavascriptInterface("__uniapp_x_")
        webView.destroy()
    }
}
