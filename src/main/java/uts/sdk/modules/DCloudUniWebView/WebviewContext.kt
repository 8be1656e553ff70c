/*
 * Declares the navigation, script, content-height and data-loading operations a webview context
 * provides.
 */
package uts.sdk.modules.DCloudUniWebView

public interface WebviewContext {
	fun back();
	fun forward();
	fun reload();
	fun stop();
	fun evalJS(js: String);
	fun getContentHeight(): Number;
	fun loadData(options: UniWebViewContextLoadDataOptions);
}
