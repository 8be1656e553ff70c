package uts.sdk.modules.DCloudUniWebView

import io.dcloud.uts.UTSObject

/**
 * A string to show as the page; the missing fields fall back to text/html in utf-8 with no base URL.
 */
open class UniWebViewElementLoadDataOptions(
	open var data: String,
	open var baseURL: String? = null,
	open var mimeType: String? = null,
	open var encoding: String? = null,
) : UTSObject()

/**
 * This has the same fields and defaults as UniWebViewElementLoadDataOptions, as a separate type.
 */
open class UniWebViewContextLoadDataOptions(
	open var data: String,
	open var baseURL: String? = null,
	open var mimeType: String? = null,
	open var encoding: String? = null,
) : UTSObject()
