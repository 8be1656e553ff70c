/*
 * Carries one optional marker id for a callout tap, null unless passed.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSObject

open class UniMapCalloutTapEventDetail : UTSObject {
	open var markerId: Number? = null;
	constructor(markerId: Number? = null) : super() {
		this.markerId = markerId;
	}
}
