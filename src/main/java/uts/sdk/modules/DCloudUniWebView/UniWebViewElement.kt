package uts.sdk.modules.DCloudUniWebView

import io.dcloud.uniapp.runtime.INodeData
import io.dcloud.uniapp.runtime.PageNode
import io.dcloud.uniapp.runtime.UniViewElementImpl

/**
 * Root element of <web-view>: it keeps the NativeWebView that its native-view child made and
 * forwards each command to it; every command does nothing while there is none.
 */
open class UniWebViewElement : UniViewElementImpl {
	constructor(data: INodeData, pageNode: PageNode) : super(data, pageNode) {
	}

	/**
	 * The tag and node names are upper case, as DOM element names are.
	 */
	override var tagName: String = "WEB-VIEW"

	override var nodeName: String = "WEB-VIEW"

	private var webview: NativeWebView? = null

	/**
	 * Passing null detaches the web view. Every command then does nothing.
	 */
	fun setNativeWebView(webview: NativeWebView?) {
		this.webview = webview
	}

	fun back() {
		this.webview?.back()
	}

	fun forward() {
		this.webview?.forward()
	}

	fun reload() {
		this.webview?.reload()
	}

	fun stop() {
		this.webview?.stop()
	}

	fun evalJS(js: String) {
		this.webview?.evalJS(js)
	}

	fun getContentHeight(): Number {
		// This gives 0 both with no web view and when the web view reports null.
		return this.webview?.getContentHeight() ?: 0
	}

	fun loadData(options: UniWebViewElementLoadDataOptions) {
		this.webview?.loadData(options)
	}
}
