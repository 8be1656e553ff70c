/*
 * Describes a marker translation: which marker, by numeric id, moves to which destination, plus
 * optional rotation settings, an animation duration and callbacks. Only markerId and destination
 * are required, and every other field stays null unless it is passed to the constructor.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MapContextTranslateMarkerOptions: UTSObject {
    @JsonNotNull
    open lateinit var markerId: Number
    @JsonNotNull
    open lateinit var destination: LocationObject
    /**
     * autoRotate, rotate and moveWithRotate are independent nullable options, and nothing here
     * checks how they combine.
     */
    open var autoRotate: Boolean? = null
    open var rotate: Number? = null
    open var moveWithRotate: Boolean? = null
    /// 动画时长，为数字，单位为ms
    open var duration: Number? = null
    open var success: ((res: Any) -> Unit)? = null
    open var fail: ((res: MapContextFail) -> Unit)? = null
    open var complete: ((res: Any) -> Unit)? = null
    /**
     * For positional calls the order matters: the two required values come first, followed by the
     * optional ones.
     */
    constructor(markerId: Number, destination: LocationObject, autoRotate: Boolean? = null, rotate: Number? = null, moveWithRotate: Boolean? = null, duration: Number? = null, success: ((res: Any) -> Unit)? = null, fail: ((res: MapContextFail) -> Unit)? = null, complete: ((res: Any) -> Unit)? = null) : super() {
        this.markerId = markerId
        this.destination = destination
        this.autoRotate = autoRotate
        this.rotate = rotate
        this.moveWithRotate = moveWithRotate
        this.duration = duration
        this.success = success
        this.fail = fail
        this.complete = complete
    }
}
