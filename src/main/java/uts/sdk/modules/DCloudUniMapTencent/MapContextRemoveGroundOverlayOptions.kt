/*
 * Carries the string id of a ground overlay to remove, together with optional success, fail and
 * complete callbacks that receive the result.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MapContextRemoveGroundOverlayOptions: UTSObject {
    /**
     * Only id lacks a default in the constructor, so every instance built here has it assigned.
     */
    @JsonNotNull
    open lateinit var id: String
    open var success: ((res: Any) -> Unit)? = null
    open var fail: ((res: MapContextFail) -> Unit)? = null
    open var complete: ((res: Any) -> Unit)? = null
    constructor(id: String, success: ((res: Any) -> Unit)? = null, fail: ((res: MapContextFail) -> Unit)? = null, complete: ((res: Any) -> Unit)? = null) : super() {
        this.id = id
        this.success = success
        this.fail = fail
        this.complete = complete
    }
}
