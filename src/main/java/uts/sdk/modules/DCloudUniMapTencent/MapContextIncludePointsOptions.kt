/*
 * Holds the arguments for includePoints: a required array of points marked @JsonNotNull, plus
 * optional success, fail and complete callbacks defaulting to null.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class MapContextIncludePointsOptions(
    @JsonNotNull
    var points:UTSArray<LocationObject>,
    var success: ((res: Any) -> Unit)? = null,
    var fail: ((err: MapContextFail) -> Unit)? = null,
    var complete: ((res: Any) -> Unit)? = null,
):UTSObject()
