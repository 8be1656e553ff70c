/*
 * Carries the arguments for adding a ground overlay. The id, image source and bounds are required.
 * Visibility, z-index and opacity are optional, as are the success, fail and complete callbacks.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MapContextAddGroundOverlayOptions(
    @JsonNotNull
    open var id: String,
    @JsonNotNull
    open var src: String,
    @JsonNotNull
    open var bounds: Bounds,
    open var visible: Boolean? = null,
    open var zIndex: Number? = null,
    open var opacity: Number? = null,
    open var success: ((res: Any?) -> Unit)? = null,
    open var fail: ((res: MapContextFail) -> Unit)? = null,
    open var complete: ((res: Any?) -> Unit)? = null
) : UTSObject()
