/*
 * Holds the callbacks for getCenterLocation; success receives a LocationObject, and all three
 * default to null.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSObject

open class MapContextGetCenterLocationOptions(
    var success: ((result: LocationObject) -> Unit)?=null,
    var fail: ((err: MapContextFail) -> Unit)? = null,
    var complete: ((res: Any) -> Unit)? = null,
):UTSObject()
