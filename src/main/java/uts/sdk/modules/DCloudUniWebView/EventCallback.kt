package uts.sdk.modules.DCloudUniWebView

/**
 * What the native web view reports to its wrapper: page loads, downloads, messages the page posts
 * (type 1) or navigation it asks for (type 2), errors, content height and console lines.
 */
public interface EventCallback {
	/**
	 * A null URL from WebView arrives here as an empty string.
	 */
	fun onLoading(url: String);
	fun onLoad(url: String);
	/**
	 * NativeWebViewImpl passes empty strings where WebView gives null userAgent, disposition or
	 * mimetype.
	 */
	fun onDownload(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Number);
	fun onMessage(params: String, type: Number);
	/**
	 * NativeWebViewImpl calls this only for failures of the main frame.
	 */
	fun onError(errCode: Number, errMsg: String, fullUrl: String);
	fun onContentHeightChange(height: Number);
	fun onConsoleMessage(message: String, lineNumber: Number, sourceId: String);
}
