package uts.sdk.modules.DCloudUniWebView

import io.dcloud.uniapp.runtime.UniActivityLifeCycleCallback
import io.dcloud.uniapp.runtime.UniActivityParams

/**
 * Pauses and resumes the web view with the Activity; after destroy() it forwards nothing.
 */
open class WebViewActivityCallback(webViewImpl: NativeWebViewImpl) : UniActivityLifeCycleCallback() {
	var webViewImpl: NativeWebViewImpl? = null
	init {
		this.webViewImpl = webViewImpl
	}
	override fun onResume(params: UniActivityParams) {
		// Both calls do nothing once destroy() has cleared the reference.
		this.webViewImpl?.webView?.onResume()
	}
	override fun onPause(params: UniActivityParams) {
		this.webViewImpl?.webView?.onPause()
	}
	override fun onDestroy(params: UniActivityParams) {
		// This destroys the web view but keeps the reference. Only destroy() below clears it.
		this.webViewImpl?.destroy()
	}
	fun destroy() {
		// After this, no Activity event reaches the web view.
		this.webViewImpl = null
	}
}
