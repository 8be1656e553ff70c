package uts.sdk.modules.DCloudUniMapTencent.polyline

import io.dcloud.uts.UTSArray
import uts.sdk.modules.DCloudUniMapTencent.latlng.LatLng

/**
 * A line through the points: colour ARGB, width in pixels, optional colour per segment.
 */
open class Polyline(open var points: UTSArray<LatLng>) {
    /**
     * 0 is fully transparent in ARGB, and width stays 0 until set.
     */
    open var color: Int = 0
    open var width: Double = 0.0
    open var dottedLine: Boolean = false
    open var arrowLine: Boolean = false
    open var arrowIconPath: String? = null
    open var colorList: UTSArray<Int>? = null
}
