/*
 * Names the markers to remove by their numeric ids and pairs them with optional callbacks; fail
 * receives a MapContextFail, while success and complete receive any value.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class MapContextRemoveMarkersOptions: UTSObject {
    /**
     * Required because the constructor takes markerIds without a default; callers must pass an
     * array, which may be empty.
     */
    @JsonNotNull
    open lateinit var markerIds: UTSArray<Number>
    open var success: ((res: Any) -> Unit)? = null
    open var fail: ((res: MapContextFail) -> Unit)? = null
    open var complete: ((res: Any) -> Unit)? = null
    constructor(markerIds: UTSArray<Number>, success: ((res: Any) -> Unit)? = null, fail: ((res: MapContextFail) -> Unit)? = null, complete: ((res: Any) -> Unit)? = null) : super() {
        this.markerIds = markerIds
        this.success = success
        this.fail = fail
        this.complete = complete
    }
}
