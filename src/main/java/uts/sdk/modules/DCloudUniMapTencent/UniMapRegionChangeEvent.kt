package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniCustomEvent

/**
 * type is "begin" or "end"; causedBy tells what moved the camera ("gesture", "drag", "update").
 */
open class UniMapRegionChangeEvent : UniCustomEvent<UniMapRegionChangeEventDetail> {
	/**
	 * Null until set, since the constructor takes only type and detail.
	 */
	open var causedBy: String? = null;
	constructor(type: String, detail: UniMapRegionChangeEventDetail) : super(type, detail) {}
}
