package uts.sdk.modules.DCloudUniMapTencent.marker

/**
 * A marker as the map holds it. width and height are in pixels (0 means the map's default icon size);
 * anchor is the point of the icon, as fractions of its size, that sits on the coordinate.
 */
open class MarkerModel(open var id: Int, open var latitude: Double, open var longitude: Double, open var iconPath: String) {
    open var title: String? = null
    open var rotate: Double = 0.0
    open var alpha: Float = 1.0f
    /**
     * Stays 0 when toModel gets no size, which leaves the map's default icon size.
     */
    open var width: Double = 0.0
    open var height: Double = 0.0
    open var ariaLabel: String? = null
    /**
     * The default anchor 0.5,1.0 puts the icon's bottom centre on the coordinate.
     */
    open var anchor: FloatArray = floatArrayOf(0.5f, 1.0f)
    open var callout: CalloutModel? = null
}
