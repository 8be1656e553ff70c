/*
 * Holds optional skew and rotate values for a region change, both null unless passed.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSObject

open class UniMapRegionChangeEventDetail : UTSObject {
	open var skew: Number? = null;
	open var rotate: Number? = null;
	constructor(skew: Number? = null, rotate: Number? = null) : super() {
		this.skew = skew;
		this.rotate = rotate;
	}
}
