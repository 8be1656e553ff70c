/*
 * Holds the latitude and longitude of an anchor-point tap, both optional and null unless passed.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSObject

open class UniMapAnchorPointTapEventDetail : UTSObject {
	open var latitude: Number? = null;
	open var longitude: Number? = null;
	constructor(latitude: Number? = null, longitude: Number? = null) : super() {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
