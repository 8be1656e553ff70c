/*
 * Custom event of a given type whose detail carries a callout's marker id.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniCustomEvent

open class UniMapCalloutTapEvent : UniCustomEvent<UniMapCalloutTapEventDetail> {
	constructor(type: String, detail: UniMapCalloutTapEventDetail) : super(type, detail) {}
}
