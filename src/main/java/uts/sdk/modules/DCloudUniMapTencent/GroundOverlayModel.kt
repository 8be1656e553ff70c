package uts.sdk.modules.DCloudUniMapTencent

import uts.sdk.modules.DCloudUniMapTencent.latlng.LatLng

/**
 * An image laid on the map between two corners; src is an absolute path or URL.
 */
open class GroundOverlayModel(open var id: String, open var src: String, open var southwest: LatLng, open var northeast: LatLng) {
    /**
     * Defaults: visible, at zIndex 0 and fully opaque.
     */
    open var visible: Boolean = true
    open var zIndex: Double = 0.0
    open var opacity: Double = 1.0
}
