package uts.sdk.modules.DCloudUniWebView

import io.dcloud.uts.UTSObject

/**
 * Typed form of the webview-styles prop: progress is a WebViewProgressStyles or a Boolean.
 */
open class WebViewStyles : UTSObject {
	/**
	 * The type is Any? because the prop may be a Boolean or a WebViewProgressStyles. Readers must
	 * check which one it is.
	 */
	open var progress: Any? = null
	constructor(progress: Any? = null) : super() {
		this.progress = progress
	}
}

open class WebViewProgressStyles : UTSObject {
	/**
	 * Null means no color was given.
	 */
	open var color: String? = null
	constructor(color: String? = null) : super() {
		this.color = color
	}
}
