/*
 * Passes navigation, script evaluation, height queries and data loading on to a UniWebViewElement
 * held only weakly, so every call does nothing once that element is collected.
 */
package uts.sdk.modules.DCloudUniWebView

import java.lang.ref.WeakReference

public open class WebViewContextImpl(webviewElement: UniWebViewElement) : WebviewContext {
	/**
	 * Set once in init; the weak reference keeps this context from holding the element in memory.
	 */
	private var webviewElementRef: WeakReference<UniWebViewElement>? = null;
	init {
		this.webviewElementRef = WeakReference<UniWebViewElement>(webviewElement)
	}
	override fun back() {
		this.webviewElementRef?.get()?.back();
	}
	override fun forward() {
		this.webviewElementRef?.get()?.forward();
	}
	override fun reload() {
		this.webviewElementRef?.get()?.reload();
	}
	override fun stop() {
		this.webviewElementRef?.get()?.stop();
	}
	override fun evalJS(js: String) {
		this.webviewElementRef?.get()?.evalJS(js);
	}
	override fun getContentHeight(): Number {
		// Returns 0 when the element is gone.
		return this.webviewElementRef?.get()?.getContentHeight() ?: 0;
	}
	override fun loadData(options: UniWebViewContextLoadDataOptions) {
		this.webviewElementRef?.get()?.loadData(UniWebViewElementLoadDataOptions(data = options.data, baseURL = options.baseURL, mimeType = options.mimeType, encoding = options.encoding));
	}
}
