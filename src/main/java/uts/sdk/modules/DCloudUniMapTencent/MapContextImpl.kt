/*
 * Implements MapContext by forwarding every call, with its options unchanged, to the UniMapElement
 * given at construction. The element is held only through a weak reference, so this context does
 * not keep it alive. Once the element has been collected, each method does nothing: this code then
 * invokes none of the success, fail or complete callbacks in the options, so a caller gets no
 * reply at all.
 */
package uts.sdk.modules.DCloudUniMapTencent

import java.lang.ref.WeakReference

class MapContextImpl(mapElement: UniMapElement):MapContext {

    /**
     * Weak so that a context outliving its element does not pin it in memory; every method reads
     * it with get() and skips the call when that yields null.
     */
    private var mapElement:WeakReference<UniMapElement>

    init {
        this.mapElement= WeakReference(mapElement)
    }

    override fun moveAlong(options: MapContextMoveAlongOptions){
        mapElement.get()?.moveAlong(options)
    }

    override fun translateMarker(options: MapContextTranslateMarkerOptions) {
        mapElement.get()?.translateMarker(options)
    }

    override fun addGroundOverlay(options: MapContextAddGroundOverlayOptions) {
         mapElement.get()?.addGroundOverlay(options)
    }

    override fun updateGroundOverlay(options: MapContextUpdateGroundOverlayOptions) {
        mapElement.get()?.updateGroundOverlay(options)
    }

    override fun removeGroundOverlay(options: MapContextRemoveGroundOverlayOptions) {
        mapElement.get()?.removeGroundOverlay(options)
    }

    override fun getCenterLocation(options: MapContextGetCenterLocationOptions) {
        mapElement.get()?.getCenterLocation(options)
    }

    override fun addMarkers(options: MapContextAddMarkersOptions) {
        mapElement.get()?.addMarkers(options)
    }

    override fun removeMarkers(options: MapContextRemoveMarkersOptions) {
        mapElement.get()?.removeMarkers(options)
    }

    override fun getScale(options: MapContextGetScaleOptions) {
        mapElement.get()?.getScale(options)
    }

    override fun moveToLocation(options: MapContextMoveToLocationOptions) {
        mapElement.get()?.moveToLocation(options)
    }

    override fun getRegion(options: MapContextGetRegionOptions) {
        mapElement.get()?.getRegion(options)
    }

    override fun includePoints(options: MapContextIncludePointsOptions) {
        mapElement.get()?.includePoints(options)
    }
}
