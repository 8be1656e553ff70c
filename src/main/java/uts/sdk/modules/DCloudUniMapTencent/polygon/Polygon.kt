package uts.sdk.modules.DCloudUniMapTencent.polygon

import io.dcloud.uts.UTSArray
import uts.sdk.modules.DCloudUniMapTencent.latlng.LatLng

/**
 * A filled area through the points: stroke width in pixels, colours ARGB.
 */
open class Polygon(open var points: UTSArray<LatLng>) {
    open var strokeWidth: Double = 0.0
    open var strokeColor: Int = 0
    open var fillColor: Int = 0
    /**
     * zIndex is null when unset, while the other fields default to 0.
     */
    open var zIndex: Double? = null
}
