package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSArray
import uts.sdk.modules.DCloudUniMapTencent.latlng.LatLng
import uts.sdk.modules.DCloudUniMapTencent.marker.MarkerModel

/**
 * What the map element asks of the map for the map context. Calls that can be refused return false;
 * UniMapElement turns that into the matching MapUniErrors code.
 */
interface IInternalMap {
    /** The camera's centre. */
    fun getCenterLocation(): LatLng
    /** Moves the camera centre to the point, or to the user's location when null; false if that is not known. */
    fun moveToLocation(latLng: LatLng?): Boolean
    /** Moves a marker to the destination over duration ms, then calls onEnd; false if no marker has the id. */
    fun translateMarker(markerId: Int, destination: LatLng, autoRotate: Boolean, rotate: Double?, duration: Long, onEnd: () -> Unit): Boolean
    /** Moves a marker along the path over duration ms, then calls onEnd; false if no marker has the id. */
    fun moveAlong(markerId: Int, path: UTSArray<LatLng>, duration: Long, onEnd: () -> Unit): Boolean
    /** Moves and zooms the camera so that every point is in view. */
    fun setIncludePoints(points: UTSArray<LatLng>, animate: Boolean)
    /** The visible area as [southwest, northeast]. */
    fun getRegion(): UTSArray<LatLng>
    /**
     * The camera's zoom. TencentMapImpl keeps it between minScale and maxScale, and it can be
     * fractional after setIncludePoints.
     */
    fun getScale(): Number
    /** false if an overlay has the id already. */
    fun addGroundOverlay(overlay: GroundOverlayModel): Boolean
    /** false if no overlay has the id. */
    fun updateGroundOverlay(overlay: GroundOverlayModel): Boolean
    /** false if no overlay has the id. */
    fun removeGroundOverlay(id: String): Boolean
    /** Adds the markers (replacing those with the same id), after removing all others when clear is true. */
    fun addMarkers(markers: UTSArray<MarkerModel>, clear: Boolean)
    /** Removes the markers with these ids; false if one of them was not on the map. */
    fun removeMarkers(markerIds: UTSArray<Int>): Boolean
}
