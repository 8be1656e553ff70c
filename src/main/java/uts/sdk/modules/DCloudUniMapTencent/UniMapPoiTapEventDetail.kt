/*
 * Holds a tapped point of interest's latitude, longitude and name, each optional and null by
 * default.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSObject

open class UniMapPoiTapEventDetail : UTSObject {
	open var latitude: Number? = null;
	open var longitude: Number? = null;
	open var name: String? = null;
	constructor(latitude: Number? = null, longitude: Number? = null, name: String? = null) : super() {
		this.latitude = latitude;
		this.longitude = longitude;
		this.name = name;
	}
}
