/*
 * Holds the callbacks for getRegion; success receives a MapContextGetRegionResult, and all three
 * default to null.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSObject

open class MapContextGetRegionOptions(
    var success: ((result: MapContextGetRegionResult) -> Unit)?=null,
    var fail: ((err: MapContextFail) -> Unit)? = null,
    var complete: ((res: Any) -> Unit)? = null
):UTSObject()
