/*
 * Holds one optional control id for a control tap, null unless passed.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSObject

open class UniMapControlTapEventDetail : UTSObject {
	open var controlId: Number? = null;
	constructor(controlId: Number? = null) : super() {
		this.controlId = controlId;
	}
}
