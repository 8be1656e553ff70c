/*
 * Holds one optional marker id for a marker tap, null unless passed.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSObject

open class UniMapMarkerTapEventDetail : UTSObject {
	open var markerId: Number? = null;
	constructor(markerId: Number? = null) : super() {
		this.markerId = markerId;
	}
}
