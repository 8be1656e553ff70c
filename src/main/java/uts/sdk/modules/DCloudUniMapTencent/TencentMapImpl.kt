/*
 * Keeps a map's camera, overlays, switches and listeners in memory and answers IInternalMap calls
 * with Web-Mercator maths on the view's size. getMap creates the touch view, whose Gestures turn
 * drags into camera moves and taps into the listener that tap picks. Every camera change goes
 * through moveCamera, which clamps the zoom and reports begin and end region events. Marker
 * animations run on the main Looper. onDestroy cancels them and drops every listener.
 */
package uts.sdk.modules.DCloudUniMapTencent

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import uts.sdk.modules.DCloudUniMapTencent.circle.Circle
import uts.sdk.modules.DCloudUniMapTencent.control.Control
import uts.sdk.modules.DCloudUniMapTencent.latlng.LatLng
import uts.sdk.modules.DCloudUniMapTencent.marker.MarkerModel
import uts.sdk.modules.DCloudUniMapTencent.polygon.Polygon
import uts.sdk.modules.DCloudUniMapTencent.polyline.Polyline
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.sin

/**
 * The module's map: it keeps the camera (centre, scale, rotate, skew), the overlays, the switches and
 * the listeners, and answers what the map context asks with Web-Mercator maths on the view's size
 * (256 density-independent pixels of world at scale 0, doubling each level; skew is kept but does
 * not change the projection). Its view is a plain Android view that takes taps and drags; nothing is
 * drawn (the map renderer is not part of the project).
 */
open class TencentMapImpl : IInternalMap {
    /**
     * Set by getMap; until then, size, density and context fall back to the screen and the app
     * context.
     */
    private var view: View? = null
    /**
     * Posts to the main Looper, so animation steps and the loaded callback run on the main thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    var latitude = 0.0; private set
    var longitude = 0.0; private set
    /**
     * The zoom level, held between minScale and maxScale by moveCamera; setIncludePoints can leave
     * it fractional.
     */
    private var scale = 16.0
    var minScale = 3; private set
    var maxScale = 20; private set
    var rotate = 0f; private set
    var skew = 0f; private set
    var theme = "normal"; private set
    var layerStyle = "1"; private set
    /** The switches, by name: 3D, compass, zoom, scroll, rotate, overlooking, satellite, traffic, poi, building, location, indoor. */
    val switches = HashMap<String, Boolean>()
    /** Where the Activity lifecycle has brought the map: created, started, resumed, paused, stopped or destroyed. */
    var state = "created"; private set

    /**
     * Keyed by marker id in insertion order; tap walks the markers backwards, so the marker added
     * last is hit first.
     */
    val markers = LinkedHashMap<Int, MarkerModel>()
    val polylines = UTSArray<Polyline>()
    val circles = UTSArray<Circle>()
    val controls = UTSArray<Control>()
    val polygons = UTSArray<Polygon>()
    /**
     * Keyed by overlay id: add refuses an id that is already present, and update refuses one that
     * is absent.
     */
    val groundOverlays = LinkedHashMap<String, GroundOverlayModel>()
    /**
     * At most one running animation per marker id; starting a new one cancels the old.
     */
    private val animations = HashMap<Int, Runnable>()

    /**
     * Null until set and again after onDestroy; every call goes through ?., so an unset listener
     * is skipped.
     */
    private var onLoaded: ICallBack? = null
    private var onClick: ICallBack? = null
    private var onRegionChange: ICallBack? = null
    private var onMarkerClick: ICallBack? = null
    private var onControlTap: ICallBack? = null
    private var onMyLocationClick: ICallBack? = null
    private var onPoiTap: ICallBack? = null
    private var onCalloutClick: ICallBack? = null

    /** Makes the map's view for the Activity. */
    open fun getMap(activity: Activity): View {
        // Gestures gets the platform's touch slop, in pixels, for telling taps from drags.
        val layout = MapTouchHostLayout(activity)
        layout.setOnTouchListener(Gestures(ViewConfiguration.get(activity).scaledTouchSlop))
        view = layout
        return layout
    }

    /**
     * Once the state is destroyed, lifecycle calls no longer change it.
     */
    open fun onStart() { if (state != "destroyed") state = "started" }
    open fun onResume() { if (state != "destroyed") state = "resumed" }
    open fun onPause() { if (state != "destroyed") state = "paused" }
    open fun onStop() { if (state != "destroyed") state = "stopped" }
    open fun onDestroy() {
        state = "destroyed"
        // Pending animation steps are removed, so the onEnd of an unfinished move never runs.
        animations.values.forEach { handler.removeCallbacks(it) }
        animations.clear()
        onLoaded = null; onClick = null; onRegionChange = null; onMarkerClick = null
        onControlTap = null; onMyLocationClick = null; onPoiTap = null; onCalloutClick = null
    }

    // ---- projection ----
    private val density: Float
        get() = (view?.context ?: UTSAndroid.appContext)?.resources?.displayMetrics?.density ?: 1f

    /** The view's size in pixels; before it is laid out, the screen's (the map fills its page). */
    private fun viewSize(): Pair<Double, Double> {
        // Before layout, width or height is 0, so the display's size is used instead; with no
        // metrics at all, 360 by 640.
        val v = view
        if (v != null && v.width > 0 && v.height > 0) return v.width.toDouble() to v.height.toDouble()
        val m = (v?.context ?: UTSAndroid.appContext)?.resources?.displayMetrics
        return (m?.widthPixels ?: 360).toDouble() to (m?.heightPixels ?: 640).toDouble()
    }

    /**
     * World width in pixels: at zoom 0 and density 2 it is 256 × 2 = 512, and at zoom 16 it is 512
     * × 65536 = 33,554,432.
     */
    private fun worldSize(zoom: Double) = 256.0 * density * Math.pow(2.0, zoom)

    /** World pixel of a point at the zoom. */
    private fun project(lat: Double, lng: Double, zoom: Double): Pair<Double, Double> {
        val w = worldSize(zoom)
        // Clamping sin to ±0.9999, about ±89.2 degrees of latitude, keeps the log finite at the
        // poles.
        val s = sin(lat * PI / 180).coerceIn(-0.9999, 0.9999)
        // x runs from 0 at longitude -180 to w at 180; y is 0 at the top (north) and w at the
        // bottom, e.g. latitude 0 gives y = w/2.
        return (lng + 180) / 360 * w to (0.5 - ln((1 + s) / (1 - s)) / (4 * PI)) * w
    }

    private fun unproject(x: Double, y: Double, zoom: Double): LatLng {
        val w = worldSize(zoom)
        // Inverts project: y = w/2 gives latitude 0, and x = w/2 gives longitude 0.
        val lat = (2 * atan(exp((0.5 - y / w) * 2 * PI)) - PI / 2) * 180 / PI
        return LatLng(lat, x / w * 360 - 180)
    }

    /** The point under a pixel of the view: the offset from the view's centre turned by the camera's rotation. */
    open fun fromScreen(px: Double, py: Double): LatLng {
        val (w, h) = viewSize()
        val b = rotate * PI / 180
        val dx = px - w / 2
        val dy = py - h / 2
        val (cx, cy) = project(latitude, longitude, scale)
        // With no rotation, the view's centre pixel gives the camera centre; with rotate 90, an
        // offset of 100 px to the right becomes 100 world pixels down (south).
        return unproject(cx + dx * cos(b) - dy * sin(b), cy + dx * sin(b) + dy * cos(b), scale)
    }

    open fun toScreen(lat: Double, lng: Double): Pair<Double, Double> {
        val (w, h) = viewSize()
        // Uses the opposite angle to fromScreen, so toScreen(fromScreen(p)) gives p back.
        val b = -rotate * PI / 180
        val (cx, cy) = project(latitude, longitude, scale)
        val (x, y) = project(lat, lng, scale)
        val dx = x - cx
        val dy = y - cy
        return w / 2 + dx * cos(b) - dy * sin(b) to h / 2 + dx * sin(b) + dy * cos(b)
    }

    // ---- camera ----
    /** Sets the camera; a change is told to the region listener as a begin and an end. */
    private fun moveCamera(lat: Double = latitude, lng: Double = longitude, zoom: Double = scale, rot: Float = rotate, sk: Float = skew,
                           causedBy: String = "update", begin: Boolean = true, end: Boolean = true) {
        // The zoom is clamped before the no-change test; e.g. asking for zoom 25 with max 20 while
        // already at 20 reports nothing.
        val z = zoom.coerceIn(minScale.toDouble(), maxScale.toDouble())
        if (lat == latitude && lng == longitude && z == scale && rot == rotate && sk == skew) return
        // With the default causedBy, every begin and end here says "update"; drags send their own
        // events and pass begin and end as false.
        if (begin) regionEvent("begin", if (causedBy == "update") "update" else "gesture")
        latitude = lat; longitude = lng; scale = z; rotate = rot; skew = sk
        if (end) regionEvent("end", causedBy)
    }

    private fun regionEvent(type: String, causedBy: String) {
        val detail = UTSJSONObject()
        detail["type"] = type
        detail["causedBy"] = causedBy
        // The angles are read when the event is built, so begin carries the old skew and rotate
        // and end the new ones.
        detail["skew"] = skew.toDouble()
        detail["rotate"] = rotate.toDouble()
        onRegionChange?.callback(detail)
    }

    open fun setCenter(latitude: Double, longitude: Double, animate: Boolean) = moveCamera(lat = latitude, lng = longitude)
    open fun setScale(zoom: Int, animate: Boolean) = moveCamera(zoom = zoom.toDouble())
    /**
     * Can be fractional after setIncludePoints.
     */
    override fun getScale(): Number = scale
    /** A new bound brings the scale back within it. */
    open fun setMinScale(zoom: Int) { minScale = zoom; moveCamera() }
    /**
     * With no arguments, moveCamera only re-clamps the zoom: at scale 18, setMaxScale(15) moves it
     * to 15 and reports begin and end.
     */
    open fun setMaxScale(zoom: Int) { maxScale = zoom; moveCamera() }
    open fun setRotate(rotate: Float, animate: Boolean) = moveCamera(rot = rotate)
    open fun setSkew(skew: Float, animate: Boolean) = moveCamera(sk = skew)
    open fun setTheme(theme: String) { this.theme = theme }
    open fun setLayerStyle(id: String) { layerStyle = id }

    override fun getCenterLocation(): LatLng = LatLng(latitude, longitude)

    override fun moveToLocation(latLng: LatLng?): Boolean {
        // A given point comes first, then the device location; with neither, nothing moves and
        // false is returned.
        val target = latLng ?: myLocation() ?: return false
        moveCamera(lat = target.latitude, lng = target.longitude)
        return true
    }

    /** The device's last known location, when the app may read it. */
    open fun myLocation(): LatLng? {
        val context = view?.context ?: UTSAndroid.appContext ?: return null
        // Without fine location permission, null is returned before LocationManager is touched.
        if (context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) return null
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return null
        return try {
            // Takes the newest fix, by its time, among the enabled providers; with no fix at all,
            // null.
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
                ?.let { LatLng(it.latitude, it.longitude) }
        } catch (e: SecurityException) {
            // A SecurityException from the provider calls also gives null.
            null
        }
    }

    override fun setIncludePoints(points: UTSArray<LatLng>, animate: Boolean) {
        // With no points, the camera stays as it is.
        if (points.isEmpty()) return
        // Projecting at zoom 0 makes the fitting zoom a plain log2, since each level doubles the
        // world size.
        val projected = points.map { project(it.latitude, it.longitude, 0.0) }
        val minX = projected.minOf { it.first }; val maxX = projected.maxOf { it.first }
        val minY = projected.minOf { it.second }; val maxY = projected.maxOf { it.second }
        val (w, h) = viewSize()
        // fit is how many times the box fits the view on its tighter axis; e.g. a box 100 px wide
        // at zoom 0 in a 1000 px view gives 10, and log2(10) ≈ 3.32.
        val fit = minOf(if (maxX > minX) w / (maxX - minX) else Double.POSITIVE_INFINITY, if (maxY > minY) h / (maxY - minY) else Double.POSITIVE_INFINITY)
        // Both terms stay infinite only when every point projects to the same pixel; the camera
        // then zooms to maxScale.
        val zoom = if (fit.isInfinite()) maxScale.toDouble() else log2(fit)
        // The camera goes to the box's centre, and moveCamera clamps the computed zoom.
        val center = unproject((minX + maxX) / 2, (minY + maxY) / 2, 0.0)
        moveCamera(lat = center.latitude, lng = center.longitude, zoom = zoom)
    }

    override fun getRegion(): UTSArray<LatLng> {
        val (w, h) = viewSize()
        // All four corners are taken because a rotated camera turns the view's box; the result is
        // their bounding box, which can be larger than the visible area.
        val corners = listOf(fromScreen(0.0, 0.0), fromScreen(w, 0.0), fromScreen(0.0, h), fromScreen(w, h))
        return _uA(LatLng(corners.minOf { it.latitude }, corners.minOf { it.longitude }), LatLng(corners.maxOf { it.latitude }, corners.maxOf { it.longitude }))
    }

    // ---- overlays ----
    open fun setMarkers(markers: UTSArray<MarkerModel>) = addMarkers(markers, true)

    override fun addMarkers(markers: UTSArray<MarkerModel>, clear: Boolean) {
        // With clear, every marker missing from the new list is gone; otherwise a marker with an
        // existing id replaces the old one and keeps its place in the order.
        if (clear) this.markers.clear()
        for (marker in markers) this.markers[marker.id] = marker
    }

    override fun removeMarkers(markerIds: UTSArray<Int>): Boolean {
        var all = true
        // Every id is tried, even after a miss; e.g. removing [1, 9] when only 1 exists removes 1
        // and returns false.
        for (id in markerIds) if (markers.remove(id) == null) all = false
        return all
    }

    /**
     * Each setter copies the given items into the map's own array, replacing all earlier ones.
     */
    open fun setPolyline(polylines: UTSArray<Polyline>) { this.polylines.clear(); this.polylines.addAll(polylines) }
    open fun setCircle(circles: UTSArray<Circle>) { this.circles.clear(); this.circles.addAll(circles) }
    open fun setControl(controls: UTSArray<Control>) { this.controls.clear(); this.controls.addAll(controls) }
    open fun setPolygon(polygons: UTSArray<Polygon>) { this.polygons.clear(); this.polygons.addAll(polygons) }

    override fun addGroundOverlay(overlay: GroundOverlayModel): Boolean {
        if (groundOverlays.containsKey(overlay.id)) return false
        groundOverlays[overlay.id] = overlay
        return true
    }

    override fun updateGroundOverlay(overlay: GroundOverlayModel): Boolean {
        if (!groundOverlays.containsKey(overlay.id)) return false
        groundOverlays[overlay.id] = overlay
        return true
    }

    override fun removeGroundOverlay(id: String): Boolean = groundOverlays.remove(id) != null

    override fun translateMarker(markerId: Int, destination: LatLng, autoRotate: Boolean, rotate: Double?, duration: Long, onEnd: () -> Unit): Boolean {
        // For an unknown id nothing starts, and onEnd is never called.
        val marker = markers[markerId] ?: return false
        animate(marker, listOf(destination), duration, autoRotate, rotate, onEnd)
        return true
    }

    override fun moveAlong(markerId: Int, path: UTSArray<LatLng>, duration: Long, onEnd: () -> Unit): Boolean {
        val marker = markers[markerId] ?: return false
        // moveAlong always turns the marker to face along each leg.
        animate(marker, path, duration, true, null, onEnd)
        return true
    }

    /** Moves the marker through the points, each leg taking an equal share of the duration, on the main Looper. */
    private fun animate(marker: MarkerModel, points: List<LatLng>, duration: Long, autoRotate: Boolean, endRotate: Double?, onEnd: () -> Unit) {
        // Cancels a running animation of the same marker; its onEnd then never runs.
        animations.remove(marker.id)?.let { handler.removeCallbacks(it) }
        // The path starts at the marker's current position, so a translate has one leg and a path
        // of n points has n legs.
        val path = listOf(LatLng(marker.latitude, marker.longitude)) + points
        val start = SystemClock.uptimeMillis()
        val step = object : Runnable {
            override fun run() {
                // f is the elapsed fraction of the duration; a duration of 0 or less finishes in
                // the first step.
                val f = if (duration <= 0) 1.0 else ((SystemClock.uptimeMillis() - start).toDouble() / duration).coerceAtMost(1.0)
                if (path.size > 1) {
                    val at = f * (path.size - 1)
                    // E.g. three legs and f = 0.5 give at = 1.5, so leg 1, halfway from path[1] to
                    // path[2]; at f = 1, i is held at the last leg so that path[i + 1] exists.
                    val i = minOf(at.toInt(), path.size - 2)
                    val a = path[i]; val b = path[i + 1]
                    marker.latitude = a.latitude + (b.latitude - a.latitude) * (at - i)
                    marker.longitude = a.longitude + (b.longitude - a.longitude) * (at - i)
                    // Heading in degrees, clockwise from north: atan2 of the longitude change over
                    // the latitude change, e.g. due east gives 90.
                    if (autoRotate) marker.rotate = atan2(b.longitude - a.longitude, b.latitude - a.latitude) * 180 / PI
                }
                // Reposts every 16 ms or so until f reaches 1.
                if (f < 1.0) { handler.postDelayed(this, 16); return }
                // A fixed end rotation applies only when autoRotate is off.
                endRotate?.let { if (!autoRotate) marker.rotate = it }
                // The entry is removed before onEnd, so onEnd can start another animation of the
                // same marker.
                animations.remove(marker.id)
                onEnd()
            }
        }
        // Registered before the first post, so a later call or onDestroy can cancel it.
        animations[marker.id] = step
        handler.post(step)
    }

    // ---- switches ----
    open fun enable3D(enable: Boolean) { switches["3D"] = enable }
    open fun showCompass(enable: Boolean) { switches["compass"] = enable }
    open fun enableZoom(enable: Boolean) { switches["zoom"] = enable }
    open fun enableScroll(enable: Boolean) { switches["scroll"] = enable }
    open fun enableRotate(enable: Boolean) { switches["rotate"] = enable }
    open fun setEnableOverlooking(enable: Boolean) { switches["overlooking"] = enable }
    open fun setEnableSatellite(enable: Boolean) { switches["satellite"] = enable }
    open fun setEnableTraffic(enable: Boolean) { switches["traffic"] = enable }
    open fun setEnablePoi(enable: Boolean) { switches["poi"] = enable }
    open fun setEnableBuilding(enable: Boolean) { switches["building"] = enable }
    open fun setShowLocation(show: Boolean) { switches["location"] = show }
    open fun setEnableIndoorMap(enable: Boolean) { switches["indoor"] = enable }

    // ---- listeners ----
    /** The map is told loaded once its view is made: on the next turn of the main Looper. */
    open fun setOnMapLoadedCallback(callback: ICallBack) {
        onLoaded = callback
        // Only a callback set after getMap is posted; one set before is stored but never fired,
        // because getMap does not call it.
        if (view != null) handler.post { onLoaded?.callback(null) }
    }
    open fun setOnMapClickCallback(callback: ICallBack) { onClick = callback }
    open fun setOnMapRegionChange(callback: ICallBack) { onRegionChange = callback }
    open fun setOnMarkerClick(callback: ICallBack) { onMarkerClick = callback }
    open fun setControlTap(callback: ICallBack) { onControlTap = callback }
    open fun setMyLocationClick(callback: ICallBack) { onMyLocationClick = callback }
    /** Kept for taps on points of interest; the map has no POI data of its own, so it is never called. */
    open fun setPoiTapClick(callback: ICallBack) { onPoiTap = callback }
    /** Kept for taps on callouts; callouts are not laid out (nothing is drawn), so it is never called. */
    open fun setOnCalloutClick(callback: ICallBack) { onCalloutClick = callback }

    // ---- taps and drags ----
    private fun pointDetail(px: Double, py: Double, rawX: Float, rawY: Float): UTSJSONObject {
        val d = UTSJSONObject()
        // x and y go out in density-independent pixels, e.g. px 300 at density 2 gives x 150.
        d["x"] = px / density
        d["y"] = py / density
        d["screenX"] = rawX / density.toDouble()
        d["screenY"] = rawY / density.toDouble()
        return d
    }

    /** What a tap hits, topmost first: a clickable control, a marker's icon, the user's location point, else the map. */
    open fun tap(px: Double, py: Double, rawX: Float, rawY: Float) {
        val d = density
        // Controls are checked from last to first, so the later one wins where they overlap. Only
        // controls with clickable true count. The raw pixel is compared with the position, so left
        // 10 and width 40 cover px 10 to 50.
        for (control in controls.reversed()) {
            val p = control.position
            val left = p.left ?: 0.0; val top = p.top ?: 0.0
            if (control.clickable == true && px >= left && py >= top && px <= left + (p.width ?: 0.0) && py <= top + (p.height ?: 0.0)) {
                onControlTap?.callback(UTSJSONObject().also { it["controlId"] = control.id })
                return
            }
        }
        for (marker in markers.values.reversed()) {
            val (mx, my) = toScreen(marker.latitude, marker.longitude)
            // Without a size, the icon is DEFAULT_ICON dp square: 64 px at density 2.
            val w = if (marker.width > 0) marker.width else DEFAULT_ICON * d
            val h = if (marker.height > 0) marker.height else DEFAULT_ICON * d
            // anchor is the fraction of the icon that sits on the point: with [0.5, 1], a 64 px
            // icon at (200, 300) spans x 168 to 232 and y 236 to 300.
            val left = mx - w * marker.anchor[0]; val top = my - h * marker.anchor[1]
            if (px >= left && px <= left + w && py >= top && py <= top + h) {
                onMarkerClick?.callback(pointDetail(px, py, rawX, rawY).also { it["markerId"] = marker.id })
                return
            }
        }
        // The location point is hit-tested only when the location switch is on and a last known
        // location can be read.
        val me = if (switches["location"] == true) myLocation() else null
        if (me != null) {
            val (mx, my) = toScreen(me.latitude, me.longitude)
            // A hit lies within LOCATION_RADIUS dp of the point, which is 32 px at density 2.
            if (Math.hypot(px - mx, py - my) <= LOCATION_RADIUS * d) {
                onMyLocationClick?.callback(pointDetail(px, py, rawX, rawY).also { it["latitude"] = me.latitude; it["longitude"] = me.longitude })
                return
            }
        }
        // Anything else is a map tap at the point under the finger.
        val at = fromScreen(px, py)
        onClick?.callback(pointDetail(px, py, rawX, rawY).also { it["latitude"] = at.latitude; it["longitude"] = at.longitude })
    }

    /** A touch that stays within the slop is a tap; one that goes further drags the map when scrolling is on. */
    private inner class Gestures(private val slop: Int) : View.OnTouchListener {
        /**
         * The state of the current touch; ACTION_DOWN resets it.
         */
        private var downX = 0f; private var downY = 0f; private var lastX = 0f; private var lastY = 0f
        private var dragging = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> { downX = event.x; downY = event.y; lastX = downX; lastY = downY; dragging = false }
                MotionEvent.ACTION_MOVE -> {
                    // A drag starts once the finger is more than slop pixels from where it went
                    // down; scrolling counts as on unless its switch is explicitly false.
                    if (!dragging && Math.hypot((event.x - downX).toDouble(), (event.y - downY).toDouble()) > slop && switches["scroll"] != false) {
                        dragging = true
                        // Only begin is sent here and only end on up or cancel; the moves in
                        // between send none.
                        regionEvent("begin", "gesture")
                    }
                    if (dragging) {
                        val (w, h) = viewSize()
                        // The finger's step moves the centre the opposite way: a 10 px swipe to
                        // the right makes the point 10 px left of the old centre the new centre.
                        val to = fromScreen(w / 2 - (event.x - lastX), h / 2 - (event.y - lastY))
                        moveCamera(lat = to.latitude, lng = to.longitude, begin = false, end = false)
                    }
                    // Updated on every move, so each step is measured from the previous event, not
                    // from the down point.
                    lastX = event.x; lastY = event.y
                }
                // A touch that never became a drag is a tap, however long it was held.
                MotionEvent.ACTION_UP -> if (dragging) regionEvent("end", "drag") else tap(event.x.toDouble(), event.y.toDouble(), event.rawX, event.rawY)
                MotionEvent.ACTION_CANCEL -> if (dragging) regionEvent("end", "drag")
            }
            // Returning true takes every event, so the view gets the rest of the gesture after
            // ACTION_DOWN.
            return true
        }
    }

    /**
     * Both sizes are in density-independent pixels and are multiplied by the display density
     * before they are compared with touch pixels.
     */
    companion object {
        /** Icon size, in density-independent pixels, of a marker that gives no width or height. */
        const val DEFAULT_ICON = 32.0
        /** Tap radius, in density-independent pixels, of the user's location point. */
        const val LOCATION_RADIUS = 16.0
    }
}
