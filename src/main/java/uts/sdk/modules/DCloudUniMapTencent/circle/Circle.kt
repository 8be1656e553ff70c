package uts.sdk.modules.DCloudUniMapTencent.circle

/**
 * A circle around the centre; radius in metres, stroke width in pixels, colours ARGB.
 */
open class Circle(open var latitude: Double, open var longitude: Double, open var radius: Double) {
    /**
     * 0 is fully transparent in ARGB, so unset colours draw nothing.
     */
    open var color: Int = 0
    open var fillColor: Int = 0
    open var strokeWidth: Double = 0.0
}
