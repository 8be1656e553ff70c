/*
 * Custom event of a given type whose detail object carries no fields.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniCustomEvent

open class UniMapUpdatedEvent : UniCustomEvent<UniMapUpdatedEventDetail> {
	constructor(type: String, detail: UniMapUpdatedEventDetail) : super(type, detail) {}
}
