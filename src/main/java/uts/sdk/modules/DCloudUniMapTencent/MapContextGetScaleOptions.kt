/*
 * Holds the callbacks for getScale; success receives a MapContextGetScaleResult, and all three
 * default to null.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSObject

open class MapContextGetScaleOptions(
    var success: ((result: MapContextGetScaleResult) -> Unit)?=null,
    var fail: ((err: MapContextFail) -> Unit)? = null,
    var complete: ((res: Any) -> Unit)? = null
):UTSObject()
