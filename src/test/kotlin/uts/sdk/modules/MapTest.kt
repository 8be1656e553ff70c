/*
 * Mounts a map component centred at (39.9, 116.4), at scale 14, with one marker there and with
 * tap, markertap and regionchange handlers that append to `events`. Each test then drives the map
 * in two ways: through the MapContext returned by createMapContext, and through raw touches on the
 * map's Android view. Success callbacks append "ok" and fail callbacks append the error code to
 * `results`, so one list comparison checks both the order and the outcome of a run of calls. The
 * helpers center() and region() read their answers synchronously. The tests therefore rely on
 * getCenterLocation and getRegion calling success before they return.
 */
package uts.sdk.modules

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.vue._cE
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import uts.sdk.modules.DCloudUniMapTencent.Bounds
import uts.sdk.modules.DCloudUniMapTencent.LocationObject
import uts.sdk.modules.DCloudUniMapTencent.MapContext
import uts.sdk.modules.DCloudUniMapTencent.MapContextAddGroundOverlayOptions
import uts.sdk.modules.DCloudUniMapTencent.MapContextAddMarkersOptions
import uts.sdk.modules.DCloudUniMapTencent.MapContextFail
import uts.sdk.modules.DCloudUniMapTencent.MapContextGetCenterLocationOptions
import uts.sdk.modules.DCloudUniMapTencent.MapContextGetRegionOptions
import uts.sdk.modules.DCloudUniMapTencent.MapContextGetRegionResult
import uts.sdk.modules.DCloudUniMapTencent.MapContextGetScaleOptions
import uts.sdk.modules.DCloudUniMapTencent.MapContextIncludePointsOptions
import uts.sdk.modules.DCloudUniMapTencent.MapContextMoveToLocationOptions
import uts.sdk.modules.DCloudUniMapTencent.MapContextRemoveGroundOverlayOptions
import uts.sdk.modules.DCloudUniMapTencent.MapContextRemoveMarkersOptions
import uts.sdk.modules.DCloudUniMapTencent.MapContextTranslateMarkerOptions
import uts.sdk.modules.DCloudUniMapTencent.MapContextUpdateGroundOverlayOptions
import uts.sdk.modules.DCloudUniMapTencent.Marker
import uts.sdk.modules.DCloudUniMapTencent.UniMapComponentClass
import uts.sdk.modules.DCloudUniMapTencent.UniMapElement
import uts.sdk.modules.DCloudUniMapTencent.UniMapMarkerTapEvent
import uts.sdk.modules.DCloudUniMapTencent.UniMapRegionChangeEvent
import uts.sdk.modules.DCloudUniMapTencent.UniMapTapEvent
import uts.sdk.modules.DCloudUniMapTencent.createMapContext

class MapTest : HostTest() {
    /**
     * Every handler stores its event name with its payload, so tests can check the order of events
     * and cast the payload to its event type.
     */
    private val events = ArrayList<Pair<String, Any?>>()
    /**
     * Holds "ok" strings, numeric error codes and, in one test, the scale value, in the order the
     * callbacks ran.
     */
    private val results = ArrayList<Any>()
    private lateinit var ctx: MapContext
    private lateinit var view: View

    @Before
    fun mountMap() {
        openPage {
            _cE(UniMapComponentClass, _uM("id" to "map1", "latitude" to 39.9, "longitude" to 116.4, "scale" to 14,
                "markers" to _uA(Marker(1, 39.9, 116.4, "/static/pin.png")),
                "onTap" to { e: Any? -> events.add("tap" to e) }, "onMarkertap" to { e: Any? -> events.add("markertap" to e) },
                "onRegionchange" to { e: Any? -> events.add("regionchange" to e) }))
        }
        // The regionchange test checks events straight after a camera move, so it depends on this
        // wait having let the listener attach.
        idleFor(600) // the region listener is attached 500 ms after the map starts
        ctx = createMapContext("map1", null)!!
        // The map element's first child is the native view element, and touch() sends its events
        // to that element's Android View.
        val native = topPage.querySelector("#map1")!!.children[0] as UniNativeViewElement
        view = native.getAndroidView<View>()!!
    }

    /**
     * The moveToLocation test passes this one callback as both success and complete, so that one
     * call adds two "ok" entries.
     */
    private val ok: (Any?) -> Unit = { results.add("ok") }
    private var lastFail: MapContextFail? = null
    /**
     * Keeps the last failure so that errSubject and errMsg can be checked after the codes.
     */
    private val failed: (MapContextFail) -> Unit = { lastFail = it; results.add(it.errCode) }
    /**
     * If success has not run by the time getCenterLocation returns, the list is empty and [0]
     * throws.
     */
    private fun center() = ArrayList<LocationObject>().also { r -> ctx.getCenterLocation(MapContextGetCenterLocationOptions(success = { r.add(it) })) }[0]
    private fun region() = ArrayList<MapContextGetRegionResult>().also { r -> ctx.getRegion(MapContextGetRegionOptions(success = { r.add(it) })) }[0]

    /**
     * Down and up land on the same point 50 ms apart, which the map treats as a tap; the idle()
     * lets the handlers run before the test asserts.
     */
    private fun touch(x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    @Test
    fun mountedMapIsFoundAndGivesItsCentre() {
        assertTrue(topPage.querySelector("#map1") is UniMapElement)
        val c = center()
        assertEquals(39.9, c.latitude.toDouble(), 0.0)
        assertEquals(116.4, c.longitude.toDouble(), 0.0)
    }

    @Test
    fun moveToLocationMovesTheCameraAndScaleAndRegionFollowIt() {
        ctx.moveToLocation(MapContextMoveToLocationOptions(latitude = 30.0, longitude = 120.0, success = ok, complete = ok))
        // With neither coordinates nor a device location, this call fails with 500002, as the
        // results on the next line show.
        ctx.moveToLocation(MapContextMoveToLocationOptions(fail = failed)) // no known device location
        assertEquals(listOf<Any>("ok", "ok", 500002), results)
        assertEquals(30.0, center().latitude.toDouble(), 0.0)
        // The scale is still 14 after the move, because moveToLocation changes only the centre.
        ctx.getScale(MapContextGetScaleOptions(success = { results.add(it.scale) }))
        assertEquals(14.0, (results.last() as Number).toDouble(), 0.0)
        val r = region()
        // For example, a 320 px wide screen at density 1 gives 320 / (256 × 16384) × 360 ≈ 0.0275
        // degrees of longitude across the view, since 2^14 = 16384.
        val m = activity.resources.displayMetrics
        // Web Mercator: the view's width spans width / (256 dp * 2^scale) of the world's 360 degrees.
        assertEquals(m.widthPixels / (256.0 * m.density * 16384) * 360, r.northeast.longitude.toDouble() - r.southwest.longitude.toDouble(), 1e-9)
        // Only longitude is checked for an exact midpoint (next line); latitude is checked only to
        // lie between the two edges.
        assertTrue(r.southwest.latitude.toDouble() < 30.0 && r.northeast.latitude.toDouble() > 30.0)
        assertEquals(120.0, (r.southwest.longitude.toDouble() + r.northeast.longitude.toDouble()) / 2, 1e-9)
    }

    @Test
    fun markersAreAddedRemovedAndTranslated() {
        // Marker 2 starts at latitude 39.0, south of the centre.
        ctx.addMarkers(MapContextAddMarkersOptions(_uA(Marker(2, 39.0, 116.4, "/static/pin.png")), success = ok))
        // Id 1 is the marker mounted in mountMap.
        ctx.removeMarkers(MapContextRemoveMarkersOptions(_uA(1), success = ok))
        // No marker 9 exists, so this call fails with 500003. Translating the unknown id 7 on the
        // next line gives the same code.
        ctx.removeMarkers(MapContextRemoveMarkersOptions(_uA(9), fail = failed))
        ctx.translateMarker(MapContextTranslateMarkerOptions(7, LocationObject(39.9, 116.4), fail = failed))
        // With a duration of 100 ms, success comes only after the animation. That is why results
        // holds four entries at the next assert and five only after idleFor(200).
        ctx.translateMarker(MapContextTranslateMarkerOptions(2, LocationObject(39.9, 116.4), duration = 100, success = ok))
        assertEquals(listOf<Any>("ok", "ok", 500003, 500003), results)
        idleFor(200)
        assertEquals(5, results.size)
        // Marker 2 now stands at the centre, where marker 1 stood: its icon rises above that point.
        touch(view.resources.displayMetrics.widthPixels / 2f, view.resources.displayMetrics.heightPixels / 2f - 10)
        // The tap hits marker 2, which confirms that marker 1 was removed and marker 2 moved to
        // the centre.
        assertEquals(2, ((events.last().second as UniMapMarkerTapEvent).detail!!.markerId))
    }

    @Test
    fun includePointsAndGroundOverlaysChangeTheMap() {
        // The points span 2 degrees of latitude (39–41) and 1 degree of longitude (116–117).
        ctx.includePoints(MapContextIncludePointsOptions(_uA(LocationObject(39.0, 116.0), LocationObject(41.0, 117.0)), success = ok))
        val r = region()
        // The view is taller than the points' span needs sideways, so the latitudes fit it exactly.
        assertEquals(39.0, r.southwest.latitude.toDouble(), 1e-9)
        assertEquals(41.0, r.northeast.latitude.toDouble(), 1e-9)
        assertTrue(r.southwest.longitude.toDouble() <= 116.0 && r.northeast.longitude.toDouble() >= 117.0)
        // The centre's longitude is the midpoint of 116 and 117.
        assertEquals(116.5, center().longitude.toDouble(), 1e-9)
        val bounds = Bounds(LocationObject(39.0, 116.0), LocationObject(40.0, 117.0))
        ctx.addGroundOverlay(MapContextAddGroundOverlayOptions("g1", "/static/g.png", bounds, success = ok))
        // Adding a second overlay with the same id "g1" fails with 500004.
        ctx.addGroundOverlay(MapContextAddGroundOverlayOptions("g1", "/static/g.png", bounds, fail = failed))
        ctx.updateGroundOverlay(MapContextUpdateGroundOverlayOptions("g1", "/static/h.png", bounds, opacity = 0.5, success = ok))
        ctx.removeGroundOverlay(MapContextRemoveGroundOverlayOptions("g1", success = ok))
        // "g1" was already removed on the line above, so this call fails with 500005. That failure
        // is the lastFail checked below.
        ctx.removeGroundOverlay(MapContextRemoveGroundOverlayOptions("g1", fail = failed))
        assertEquals(listOf<Any>("ok", "ok", 500004, "ok", "ok", 500005), results)
        assertEquals("uni-map" to "id not found", lastFail!!.errSubject to lastFail!!.errMsg)
    }

    @Test
    fun tapsOnTheMapAndOnAMarker() {
        val m = view.resources.displayMetrics
        // 100 px below the centre is empty map, so it gives a plain tap. Screen y grows downward,
        // so its latitude is south of 39.9, while its longitude stays 116.4 because x is at the
        // centre.
        touch(m.widthPixels / 2f, m.heightPixels / 2f + 100)
        // 10 px above the centre hits marker 1's icon, which is drawn above its anchor point.
        touch(m.widthPixels / 2f, m.heightPixels / 2f - 10)
        assertEquals(listOf("tap", "markertap"), events.map { it.first })
        val tap = events[0].second as UniMapTapEvent
        assertTrue(tap.detail!!.latitude!!.toDouble() < 39.9)
        assertEquals(116.4, tap.detail!!.longitude!!.toDouble(), 1e-9)
        assertEquals(1, (events[1].second as UniMapMarkerTapEvent).detail!!.markerId)
    }

    @Test
    fun aCameraChangeGivesRegionchange() {
        // There is no idle() after this call, so the begin and end events must already have been
        // dispatched by the time moveToLocation returns.
        ctx.moveToLocation(MapContextMoveToLocationOptions(latitude = 31.0, longitude = 121.0))
        val change = events.map { it.second as UniMapRegionChangeEvent }
        assertEquals(listOf("begin", "end"), change.map { it.type })
        assertEquals("update", change[1].causedBy)
    }
}
