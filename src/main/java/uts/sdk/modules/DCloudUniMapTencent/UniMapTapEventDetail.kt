package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSObject

/**
 * Both coordinates are nullable and default to null.
 */
open class UniMapTapEventDetail : UTSObject {
	open var latitude: Number?;
	open var longitude: Number?;
	constructor(latitude: Number? = null, longitude: Number? = null) : super() {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
