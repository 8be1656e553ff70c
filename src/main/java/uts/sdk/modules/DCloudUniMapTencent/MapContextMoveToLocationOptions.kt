/*
 * Holds the arguments for moving a map context to a coordinate: an optional latitude and longitude
 * plus three optional callbacks, all nullable and set together by the constructor.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSObject

open class MapContextMoveToLocationOptions: UTSObject {
    open var latitude: Number? = null
    open var longitude: Number? = null
    open var success: ((res: Any) -> Unit)? = null
    open var fail: ((res: MapContextFail) -> Unit)? = null
    open var complete: ((res: Any) -> Unit)? = null
    /**
     * Every parameter defaults to null, so a no-argument instance leaves all five fields unset.
     */
    constructor(latitude: Number? = null, longitude: Number? = null, success: ((res: Any) -> Unit)? = null, fail: ((res: MapContextFail) -> Unit)? = null, complete: ((res: Any) -> Unit)? = null) : super() {
        this.latitude = latitude
        this.longitude = longitude
        this.success = success
        this.fail = fail
        this.complete = complete
    }
}
