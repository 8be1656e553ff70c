package uts.sdk.modules.DCloudUniMapTencent.control

/**
 * Where a control sits on the map view, in pixels from its top left corner; unset values are null.
 */
open class Position {
    /**
     * Absent values are null, so 0 stays a real offset.
     */
    open var left: Double? = null
    open var top: Double? = null
    open var width: Double? = null
    open var height: Double? = null
}
