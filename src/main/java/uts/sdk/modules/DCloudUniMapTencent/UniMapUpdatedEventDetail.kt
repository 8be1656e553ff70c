/*
 * Empty detail object for the updated event; it declares no fields.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSObject

open class UniMapUpdatedEventDetail : UTSObject {
	constructor() : super() {}
}
