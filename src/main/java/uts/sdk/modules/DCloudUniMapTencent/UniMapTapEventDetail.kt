/*
 * Holds the latitude and longitude of a map tap, both optional and null by default.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSObject

open class UniMapTapEventDetail : UTSObject {
	open var latitude: Number? = null;
	open var longitude: Number? = null;
	constructor(latitude: Number? = null, longitude: Number? = null) : super() {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
