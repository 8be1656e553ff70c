/*
 * Bundles the values for updating a ground overlay. Its string id, image source and Bounds are
 * required, while visibility, stacking order, opacity and the callbacks are optional.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MapContextUpdateGroundOverlayOptions: UTSObject {
    /**
     * The three lateinit fields marked JsonNotNull are exactly the constructor parameters without
     * defaults; reading one before it is assigned throws UninitializedPropertyAccessException.
     */
    @JsonNotNull
    open lateinit var id: String
    @JsonNotNull
    open lateinit var src: String
    @JsonNotNull
    open lateinit var bounds: Bounds
    open var visible: Boolean? = null
    open var zIndex: Number? = null
    open var opacity: Number? = null
    open var success: ((res: Any) -> Unit)? = null
    open var fail: ((res: MapContextFail) -> Unit)? = null
    open var complete: ((res: Any) -> Unit)? = null
    constructor(id: String, src: String, bounds: Bounds, visible: Boolean? = null, zIndex: Number? = null, opacity: Number? = null, success: ((res: Any) -> Unit)? = null, fail: ((res: MapContextFail) -> Unit)? = null, complete: ((res: Any) -> Unit)? = null) : super() {
        this.id = id
        this.src = src
        this.bounds = bounds
        this.visible = visible
        this.zIndex = zIndex
        this.opacity = opacity
        this.success = success
        this.fail = fail
        this.complete = complete
    }
}
