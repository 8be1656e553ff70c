/*
 * Custom event of a given type whose detail carries only a control id.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniCustomEvent

open class UniMapControlTapEvent : UniCustomEvent<UniMapControlTapEventDetail> {
	constructor(type: String, detail: UniMapControlTapEventDetail) : super(type, detail) {}
}
