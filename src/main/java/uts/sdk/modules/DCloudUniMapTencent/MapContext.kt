/*
 * Declares the operations a map context offers: reading the center, region and scale, moving the
 * view or a marker, fitting points, and adding, updating or removing markers and ground overlays.
 * Each method takes one options object and returns nothing, so any result has to reach the caller
 * through that options object.
 */
package uts.sdk.modules.DCloudUniMapTencent

interface MapContext {
    fun getCenterLocation(options: MapContextGetCenterLocationOptions);
    fun moveToLocation(options: MapContextMoveToLocationOptions);
    fun translateMarker(options: MapContextTranslateMarkerOptions);
    fun includePoints(options: MapContextIncludePointsOptions);
    fun getRegion(options: MapContextGetRegionOptions);
    fun getScale(options: MapContextGetScaleOptions);
    fun addGroundOverlay(options: MapContextAddGroundOverlayOptions);
    fun addMarkers(options: MapContextAddMarkersOptions);
    fun moveAlong(options: MapContextMoveAlongOptions);
    fun removeGroundOverlay(options: MapContextRemoveGroundOverlayOptions);
    fun removeMarkers(options: MapContextRemoveMarkersOptions);
    fun updateGroundOverlay(options: MapContextUpdateGroundOverlayOptions);
}
