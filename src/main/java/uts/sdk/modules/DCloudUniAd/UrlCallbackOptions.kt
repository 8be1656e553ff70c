/*
 * Holds an optional user id and extra string, which stay null unless passed to the constructor.
 */
package uts.sdk.modules.DCloudUniAd

import io.dcloud.uts.UTSObject

open class UrlCallbackOptions : UTSObject {
	public var userId: String?;
	public var extra: String?;
	constructor(userId: String? = null, extra: String? = null) {
		this.userId = userId;
		this.extra = extra;
	}
}
