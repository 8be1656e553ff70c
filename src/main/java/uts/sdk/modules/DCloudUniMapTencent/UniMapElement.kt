/*
 * Adapts map context calls from script to an IInternalMap. Each public method reads the stored
 * map, turns option numbers into Doubles, Ints and LatLng points, calls the map, and reports
 * through done or fail. The only shared state is the map set by setMap. Nothing is queued, so a
 * call made before the map arrives is answered at once and is not retried.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.INodeData
import io.dcloud.uniapp.runtime.PageNode
import io.dcloud.uniapp.runtime.UniViewElementImpl
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uO
import uts.sdk.modules.DCloudUniMapTencent.latlng.LatLng
import uts.sdk.modules.DCloudUniMapTencent.marker.CalloutModel
import uts.sdk.modules.DCloudUniMapTencent.marker.MarkerModel

/**
 * The <map> root element ("uni-map-element"). TencentMap hands it the map once the native view is made;
 * each map context call runs on that map and ends in success or fail, then complete. Before the map is
 * there every call fails with 500012 (system error).
 */
open class UniMapElement(data: INodeData, pageNode: PageNode) : UniViewElementImpl(data, pageNode) {
    private var map: IInternalMap? = null

    open fun setMap(map: IInternalMap) {
        this.map = map
    }

    /**
     * Builds one error object and hands the same instance to fail and then complete, so complete
     * receives either the success result or this error.
     */
    private fun fail(code: Number, fail: ((MapContextFail) -> Unit)?, complete: ((Any) -> Unit)?) {
        val err = MapContextFailImpl(code)
        fail?.invoke(err)
        complete?.invoke(err)
    }

    private fun ok(call: String) = _uO("errMsg" to "$call:ok")

    /**
     * success runs before complete, and both receive the same object.
     */
    private fun <T : Any> done(result: T, success: ((T) -> Unit)?, complete: ((Any) -> Unit)?) {
        success?.invoke(result)
        complete?.invoke(result)
    }

    open fun getCenterLocation(options: MapContextGetCenterLocationOptions) {
        val map = this.map ?: return fail(500012, options.fail, options.complete)
        val center = map.getCenterLocation()
        done(LocationObject(center.latitude, center.longitude), options.success, options.complete)
    }

    open fun moveToLocation(options: MapContextMoveToLocationOptions) {
        val map = this.map ?: return fail(500012, options.fail, options.complete)
        val lat = options.latitude
        val lng = options.longitude
        // A target is built only when both coordinates are given; with one or neither, the map
        // receives null.
        val target = if (lat != null && lng != null) LatLng(lat.toDouble(), lng.toDouble()) else null
        // A false return from the map is reported as 500002, and no success follows.
        if (!map.moveToLocation(target)) return fail(500002, options.fail, options.complete)
        done(ok("moveToLocation"), options.success, options.complete)
    }

    open fun translateMarker(options: MapContextTranslateMarkerOptions) {
        val map = this.map ?: return fail(500012, options.fail, options.complete)
        val destination = LatLng(options.destination.latitude.toDouble(), options.destination.longitude.toDouble())
        // markerId is truncated by toInt, so 3.7 addresses marker 3. An unset duration becomes
        // 1000, and a fractional one is cut, so 2.5 gives 2. success and complete are not called
        // here but from the callback handed to the map.
        val found = map.translateMarker(options.markerId.toInt(), destination, options.autoRotate ?: false, options.rotate?.toDouble(),
            (options.duration ?: 1000).toLong()) { done(ok("translateMarker"), options.success, options.complete) }
        // A false return from the map is reported as 500003.
        if (!found) fail(500003, options.fail, options.complete)
    }

    open fun moveAlong(options: MapContextMoveAlongOptions) {
        val map = this.map ?: return fail(500012, options.fail, options.complete)
        val path = UTSArray<LatLng>()
        // Points are converted one by one, so the path keeps the caller's order; an empty path is
        // still passed on.
        for (point in options.path) path.push(convertLatlng(point))
        // Id truncation, the default duration of 1000 and success through the callback all work as
        // in translateMarker.
        val found = map.moveAlong(options.markerId.toInt(), path, (options.duration ?: 1000).toLong()) {
            done(ok("moveAlong"), options.success, options.complete)
        }
        if (!found) fail(500003, options.fail, options.complete)
    }

    open fun includePoints(options: MapContextIncludePointsOptions) {
        val map = this.map ?: return fail(500012, options.fail, options.complete)
        val points = UTSArray<LatLng>()
        for (point in options.points) points.push(convertLatlng(point))
        // The map's return is not checked, so this call reports success whenever a map is set.
        map.setIncludePoints(points, true)
        done(ok("includePoints"), options.success, options.complete)
    }

    open fun getRegion(options: MapContextGetRegionOptions) {
        val map = this.map ?: return fail(500012, options.fail, options.complete)
        val region = map.getRegion()
        // The first two entries of the map's region fill the result in that order; any later
        // entries are ignored.
        val result = MapContextGetRegionResult(LocationObject(region[0].latitude, region[0].longitude), LocationObject(region[1].latitude, region[1].longitude))
        done(result, options.success, options.complete)
    }

    open fun getScale(options: MapContextGetScaleOptions) {
        val map = this.map ?: return fail(500012, options.fail, options.complete)
        done(MapContextGetScaleResult(map.getScale()), options.success, options.complete)
    }

    /**
     * Shared by add and update, so both fill gaps the same way: src becomes an absolute path,
     * visible defaults to true, zIndex to 0.0 and opacity to 1.0. An update that omits opacity
     * therefore sends 1.0, not the overlay's earlier value.
     */
    private fun overlay(id: String, src: String, bounds: Bounds, visible: Boolean?, zIndex: Number?, opacity: Number?): GroundOverlayModel {
        val model = GroundOverlayModel(id, UTSAndroid.convert2AbsFullPath(src), convertLatlng(bounds.southwest), convertLatlng(bounds.northeast))
        model.visible = visible ?: true
        model.zIndex = zIndex?.toDouble() ?: 0.0
        model.opacity = opacity?.toDouble() ?: 1.0
        return model
    }

    open fun addGroundOverlay(options: MapContextAddGroundOverlayOptions) {
        val map = this.map ?: return fail(500012, options.fail, options.complete)
        val model = overlay(options.id, options.src, options.bounds, options.visible, options.zIndex, options.opacity)
        if (!map.addGroundOverlay(model)) return fail(500004, options.fail, options.complete)
        done(ok("addGroundOverlay"), options.success, options.complete)
    }

    open fun updateGroundOverlay(options: MapContextUpdateGroundOverlayOptions) {
        val map = this.map ?: return fail(500012, options.fail, options.complete)
        val model = overlay(options.id, options.src, options.bounds, options.visible, options.zIndex, options.opacity)
        if (!map.updateGroundOverlay(model)) return fail(500005, options.fail, options.complete)
        done(ok("updateGroundOverlay"), options.success, options.complete)
    }

    open fun removeGroundOverlay(options: MapContextRemoveGroundOverlayOptions) {
        val map = this.map ?: return fail(500012, options.fail, options.complete)
        // A failed removal is reported with 500005, the same code as a failed update.
        if (!map.removeGroundOverlay(options.id)) return fail(500005, options.fail, options.complete)
        done(ok("removeGroundOverlay"), options.success, options.complete)
    }

    open fun addMarkers(options: MapContextAddMarkersOptions) {
        val map = this.map ?: return fail(500012, options.fail, options.complete)
        val models = UTSArray<MarkerModel>()
        for (marker in options.markers) models.push(toModel(marker))
        // options.clear is passed through unchanged; as with includePoints, no failure is reported
        // once a map is set.
        map.addMarkers(models, options.clear)
        done(ok("addMarkers"), options.success, options.complete)
    }

    open fun removeMarkers(options: MapContextRemoveMarkersOptions) {
        val map = this.map ?: return fail(500012, options.fail, options.complete)
        val ids = UTSArray<Int>()
        // Ids are truncated by toInt, as markerId is elsewhere; a false return is reported as
        // 500003.
        for (id in options.markerIds) ids.push(id.toInt())
        if (!map.removeMarkers(ids)) return fail(500003, options.fail, options.complete)
        done(ok("removeMarkers"), options.success, options.complete)
    }

    /** The marker as the map holds it; sizes in view units become pixels, as TencentMap.setMarkers does. */
    private fun toModel(marker: Marker): MarkerModel {
        val model = MarkerModel(marker.id.toInt(), marker.latitude.toDouble(), marker.longitude.toDouble(), UTSAndroid.convert2AbsFullPath(marker.iconPath))
        // Read again for each marker; with a density of 2.75, a width of 20 becomes 55.0 pixels.
        // The non-null assertion throws if the app context is missing.
        val density = UTSAndroid.appContext!!.getResources().getDisplayMetrics().density
        model.title = marker.title
        model.rotate = marker.rotate?.toDouble() ?: 0.0
        model.alpha = marker.alpha?.toFloat() ?: 1.0f
        // An unset width or height leaves 0.0 in the model, which MarkerModel treats as the
        // default icon size.
        marker.width?.let { model.width = it.toDouble() * density }
        marker.height?.let { model.height = it.toDouble() * density }
        model.ariaLabel = marker.ariaLabel
        // Without an anchor, the model keeps its default of (0.5, 1.0).
        marker.anchor?.let { model.anchor = floatArrayOf(it.x.toFloat(), it.y.toFloat()) }
        marker.callout?.let { callout ->
            model.callout = CalloutModel().also {
                it.content = callout.content
                // Only the exact string "ALWAYS" turns display on; "always" or null leave it
                // false. Other callout fields keep CalloutModel's defaults.
                it.display = callout.display == "ALWAYS"
                it.textAlign = callout.textAlign
            }
        }
        return model
    }
}
