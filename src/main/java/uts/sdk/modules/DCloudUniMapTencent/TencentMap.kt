/*
 * Connects a uni-app native view element to a Tencent map implementation held in internalMap. The
 * constructor registers that implementation with the parent map element and then calls start,
 * which binds the Android map view, starts and resumes it, hooks activity lifecycle events for the
 * current page and wires every tap, load and region event back to the element. The public setters
 * turn bridge values into native models and pass them to internalMap in one call each: numbers
 * become Double/Int/Float, colour strings become native colour ints, icon paths become absolute
 * paths, and dp sizes become pixels. destroy undoes start and needs start to have run first.
 */
package uts.sdk.modules.DCloudUniMapTencent

import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer

import io.dcloud.uniapp.framework.getCurrentPages
import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts.minus
import io.dcloud.uts.setTimeout

import uts.sdk.modules.DCloudUniMapTencent.control.Position
import uts.sdk.modules.DCloudUniMapTencent.latlng.LatLng
import uts.sdk.modules.DCloudUniMapTencent.marker.CalloutModel
import uts.sdk.modules.DCloudUniMapTencent.marker.MarkerModel

open class TencentMap {
	/**
	 * Assigned in the constructor before start runs, so every later method can read it.
	 */
	open lateinit var `$element`: UniNativeViewElement

	/**
	 * Created when the object is built, before the constructor body runs, so the instance given to
	 * setMap is the same one that start and every setter use.
	 */
	open var internalMap: TencentMapImpl = TencentMapImpl()

	/**
	 * Stays null until start runs; destroy dereferences it with !!, so destroy must only follow
	 * start.
	 */
	open var acvitiyLifeCycleCallback: UTSAcvitiyLifeCycleCallback? = null

	constructor (element: UniNativeViewElement){
		this.`$element` = element
		// The hard cast throws if the view's parent is not a UniMapElement, before any map work
		// starts.
		val mapElement = this.`$element`.parentElement as UniMapElement
		mapElement.setMap(internalMap)
		start()
	}

	/**
	 * 插件的入口方法
	 */ 
	open fun start(){
		//设置遵守隐私政策
		TencentMapInitializer.setAgreePrivacy(true)
		//定位
		TencentLocationManager.setUserAgreePrivacy(true)
        // Needs a host activity; a null androidActivity throws here, before the view is bound.
        val mapView = internalMap.getMap((`$element`.androidActivity!!))
		//绑定视图
		`$element`.bindAndroidView(mapView)
		// Starts and then resumes the map straight away, in Android lifecycle order; later
		// lifecycle events go through the callback registered below, which is given internalMap.
		internalMap.onStart()
		internalMap.onResume()
		acvitiyLifeCycleCallback = UTSAcvitiyLifeCycleCallback(internalMap)
		val pages = getCurrentPages()
		// The last entry of getCurrentPages is the page on top, so the activity callback is tied
		// to that page's route.
		val page = pages[pages.length - 1]
		UTSAndroid.onActivityCallback(acvitiyLifeCycleCallback!!, page.route)
		//绑定监听事件
		setOnMapLoadedCallback()
		setOnMapClickCallback()
		setOnMapMarkerTap()
		setOnMapControlTap()
		setOnMapAnchorPointTap()
		setOnMapPoiTap()
		setOnMapCalloutTap()
		// The region-change listener is attached 500 ms after start, so region changes in that
		// first half second are not reported to the element.
		setTimeout(fun(){
			setOnMapRegionChange()
		},500)
	}

	/**
	 * Pause, stop and destroy run in reverse lifecycle order before the activity callback is
	 * removed and the instance is released.
	 */
	open fun destroy() {
		//释放map占用资源
		internalMap.onPause()
		internalMap.onStop()
		internalMap.onDestroy()
		UTSAndroid.offActivityCallback(acvitiyLifeCycleCallback!!)
		UTSAndroid.destroyInstance(this)
	}

	open fun setCenter(latitude : Number,longitude : Number,animate: Boolean = true){
		internalMap.setCenter(latitude.toDouble(),longitude.toDouble(),animate)
	}

	open fun setMinScale(zoom: Number){
		// toInt truncates, so a zoom of 12.7 becomes 12; the same holds for setMaxScale and
		// setScale.
		internalMap.setMinScale(zoom.toInt())
	}

	open fun setMaxScale(zoom: Number){
		internalMap.setMaxScale(zoom.toInt())
	}

	open fun setScale(zoom: Number,animate: Boolean = true){
		internalMap.setScale(zoom.toInt(),animate)
	}

	open fun getScale() : Number{
		return internalMap.getScale()
	}

	open fun setTheme(theme: String){
		internalMap.setTheme(theme)
	}
	open fun setLayerStyle(id: String){
		internalMap.setLayerStyle(id)
	}
	
	/**
	 * Builds the whole native marker list first and hands it to internalMap in a single setMarkers
	 * call.
	 */
	open fun setMarkers(markers: UTSArray<Marker>) {
		val markerList = UTSArray<MarkerModel>()
		for (marker in markers) {
			val model = MarkerModel(marker.id.toInt(), marker.latitude.toDouble(), marker.longitude.toDouble(), UTSAndroid.convert2AbsFullPath(marker.iconPath))
			model.title = marker.title
			// Missing rotate defaults to 0.0 and missing alpha to 1.0f.
			model.rotate = marker.rotate?.toDouble() ?: 0.0
			model.alpha = marker.alpha?.toFloat() ?: 1.0f
			val density = UTSAndroid.appContext!!.getResources().getDisplayMetrics().density
			// Width and height are given in dp and scaled by screen density; for example, width 20
			// at density 3.0 gives 60.0 pixels. When they are absent, the model's own values are
			// kept.
			marker.width?.let { model.width = it.toDouble() * density }
			marker.height?.let { model.height = it.toDouble() * density }
			model.ariaLabel = marker.ariaLabel
			
			// The anchor defaults to x 0.5, y 1.0 and is overwritten only when the marker supplies
			// one.
			val defaultAnchor = floatArrayOf(0.5f, 1.0f)
			marker.anchor?.let { 
				defaultAnchor[0] = it.x.toFloat()
				defaultAnchor[1] = it.y.toFloat()
			}
			model.anchor = defaultAnchor
			
			marker.callout?.let { callout ->
				val calloutModel = CalloutModel()
				calloutModel.content = callout.content
				// Colour strings are converted with 0 as the fallback value passed to
				// convertToNativeColor.
				callout.color?.let { calloutModel.color = UTSAndroid.convertToNativeColor(it, 0) }
				callout.fontSize?.let { calloutModel.fontSize = it.toDouble() * density }
				callout.borderRadius?.let { calloutModel.borderRadius = it.toDouble() * density }
				callout.borderWidth?.let { calloutModel.borderWidth = it.toDouble() * density }
				callout.borderColor?.let { calloutModel.borderColor = UTSAndroid.convertToNativeColor(it, 0) }
				callout.bgColor?.let { calloutModel.bgColor = UTSAndroid.convertToNativeColor(it, 0) }
				callout.padding?.let { calloutModel.padding = it.toDouble() * density }
				// Only the exact string "ALWAYS" sets display to true; any other value, or null,
				// gives false.
				calloutModel.display = callout.display == "ALWAYS"
				calloutModel.textAlign = callout.textAlign
				model.callout = calloutModel
			}
			
			markerList.push(model)
		}
		internalMap.setMarkers(markerList)
	}

	/**
	 * Each bridge polyline becomes a native Polyline built from its points in the same order;
	 * width is scaled by density.
	 */
	open fun setPolyline(polylines: UTSArray<Polyline>){
		val polylineList = UTSArray<uts.sdk.modules.DCloudUniMapTencent.polyline.Polyline>()
		for (polyline in polylines) {
			val latLngs = UTSArray<LatLng>()
			val points = polyline.points
			for (point in points) {
				val latlng = LatLng(point.latitude.toDouble(), point.longitude.toDouble())
				latLngs.push(latlng)
			}
			val line = uts.sdk.modules.DCloudUniMapTencent.polyline.Polyline(latLngs)
			polyline.color?.let { line.color = UTSAndroid.convertToNativeColor(it, 0) }
			val density = UTSAndroid.appContext!!.getResources().getDisplayMetrics().density
			polyline.width?.let { line.width = it.toDouble() * density }
			// Missing dottedLine and arrowLine both default to false.
			line.dottedLine = polyline.dottedLine ?: false
			line.arrowLine = polyline.arrowLine ?: false
			polyline.arrowIconPath?.let { line.arrowIconPath = UTSAndroid.convert2AbsFullPath(it) }
			// Each colour string is converted in order, so the native colorList keeps the same
			// indexes as the input.
			polyline.colorList?.let { colorList ->
				val colorInts = UTSArray<Int>()
				for (colorStr in colorList) {
					val colorInt = UTSAndroid.convertToNativeColor(colorStr, 0)
					colorInts.push(colorInt)
				}
				line.colorList = colorInts
			}
			polylineList.push(line)
		}
		internalMap.setPolyline(polylineList)
	}

	open fun setCircle(circles: UTSArray<Circle>) {
		val circleList = UTSArray<uts.sdk.modules.DCloudUniMapTencent.circle.Circle>()
		for (circle in circles) {
			// The radius is passed as given; only strokeWidth below is scaled by density.
			val circleObj = uts.sdk.modules.DCloudUniMapTencent.circle.Circle(
				circle.latitude.toDouble(),
				circle.longitude.toDouble(),
				circle.radius.toDouble()
			)
			circle.color?.let { circleObj.color = UTSAndroid.convertToNativeColor(it, 0) }
			circle.fillColor?.let { circleObj.fillColor = UTSAndroid.convertToNativeColor(it, 0) }
			val density = UTSAndroid.appContext!!.getResources().getDisplayMetrics().density
			circle.strokeWidth?.let { circleObj.strokeWidth = it.toDouble() * density }
			circleList.push(circleObj)
		}
		internalMap.setCircle(circleList)
	}

	/**
	 * Each position field is scaled by density only when it is set; unset fields keep the Position
	 * defaults.
	 */
	open fun setControl(controls: UTSArray<Control>) {
		val controlList = UTSArray<uts.sdk.modules.DCloudUniMapTencent.control.Control>()
		for (control in controls) {
			val position = Position()
			val bridgePosition = control.position
			val density = UTSAndroid.appContext!!.getResources().getDisplayMetrics().density
			bridgePosition.left?.let { position.left = it.toDouble() * density }
			bridgePosition.top?.let { position.top = it.toDouble() * density }
			bridgePosition.width?.let { position.width = it.toDouble() * density }
			bridgePosition.height?.let { position.height = it.toDouble() * density }
			val controlObj = uts.sdk.modules.DCloudUniMapTencent.control.Control(position, UTSAndroid.convert2AbsFullPath(control.iconPath))
			// A missing id stays null rather than defaulting to a number.
			controlObj.id = control.id?.toInt()
			controlObj.clickable = control.clickable
			controlList.push(controlObj)
		}
		internalMap.setControl(controlList)
	}

	open fun setPolygon(polygons: UTSArray<Polygon>) {
		val polygonList = UTSArray<uts.sdk.modules.DCloudUniMapTencent.polygon.Polygon>()
		for (polygon in polygons) {
			val latLngs = UTSArray<LatLng>()
			for (point in polygon.points) {
				val latLng = LatLng(point.latitude.toDouble(), point.longitude.toDouble())
				latLngs.push(latLng)
			}
			val polygonObj = uts.sdk.modules.DCloudUniMapTencent.polygon.Polygon(latLngs)
			val density = UTSAndroid.appContext!!.getResources().getDisplayMetrics().density
			polygon.strokeWidth?.let { polygonObj.strokeWidth = it.toDouble() * density }
			polygon.strokeColor?.let { polygonObj.strokeColor = UTSAndroid.convertToNativeColor(it, 0) }
			polygon.fillColor?.let { polygonObj.fillColor = UTSAndroid.convertToNativeColor(it, 0) }
			// zIndex is passed through as a nullable Double, with no density scaling.
			polygonObj.zIndex = polygon.zIndex?.toDouble()
			polygonList.push(polygonObj)
		}
		internalMap.setPolygon(polygonList)
	}

	/**
	 * A null points argument still calls setIncludePoints, with an empty list.
	 */
	open fun setIncludePoints(points: UTSArray<LocationObject>?,animate: Boolean = true){
		val latlngPoints = UTSArray<LatLng>()
		points?.let { pointArray ->
			for (point in pointArray) {
				val latLng = LatLng(point.latitude.toDouble(), point.longitude.toDouble())
				latlngPoints.push(latLng)
			}
		}
		internalMap.setIncludePoints(latlngPoints,animate)
	}

	open fun enable3D(enable: Boolean){
		internalMap.enable3D(enable)
	}

	open fun showCompass(enable: Boolean){
		internalMap.showCompass(enable)
	}

	open fun enableZoom(enable: Boolean){
		internalMap.enableZoom(enable)
	}

	open fun enableScroll(enable: Boolean){
		internalMap.enableScroll(enable)
	}

	open fun enableRotate(enable: Boolean){
		internalMap.enableRotate(enable)
	}

	open fun setRotate(rotate: Number,animate: Boolean = true){
		// Rotation and skew are converted to Float before being passed on.
		internalMap.setRotate(rotate.toFloat(),animate)
	}

	open fun setSkew(skew: Number,animate: Boolean = true){
		internalMap.setSkew(skew.toFloat(),animate)
	}

	open fun setEnableOverlooking(enable: Boolean){
		internalMap.setEnableOverlooking(enable)
	}

	open fun setEnableSatellite(enable: Boolean){
		internalMap.setEnableSatellite(enable)
	}

	open fun setEnableTraffic(enable: Boolean){
		internalMap.setEnableTraffic(enable)
	}

	open fun setEnablePoi(enable: Boolean){
		internalMap.setEnablePoi(enable)
	}

	open fun setEnableBuilding(enable: Boolean){
		internalMap.setEnableBuilding(enable)
	}

	/**
	 * The show flag is applied only once fine-location permission is granted; if it is denied,
	 * nothing is changed.
	 */
	open fun  setShowLocation(show: Boolean){
		requestLocationPermission(fun(){
			internalMap.setShowLocation(show)
		})
	}

	/**
	 * Checks ACCESS_FINE_LOCATION first and runs the callback at once if it is already granted;
	 * otherwise it asks for it and runs the callback only when allRight is true.
	 */
	open fun requestLocationPermission(callback: () -> Unit){
		val locationPermission = "android.permission.ACCESS_FINE_LOCATION"
		val activity = UTSAndroid.getUniActivity()!!
		if(UTSAndroid.checkSystemPermissionGranted(activity,_uA(locationPermission))){
			callback()
		} else {
			UTSAndroid.requestSystemPermission(activity,_uA(locationPermission),fun(allRight: Boolean,array: UTSArray<String>){
				if(allRight){
					callback()
				}
			},fun(p0: Boolean,p1: UTSArray<String>){
				//未授权时不做处理
			})
		}
	}

	open fun setEnableIndoorMap(enable: Boolean){
		internalMap.setEnableIndoorMap(enable)
	}


	/**
	 * Each setOn method wraps $element in its callback object, so map events are delivered back to
	 * this view element.
	 */
	open fun setOnMapLoadedCallback(){
		internalMap.setOnMapLoadedCallback(MapLoadedCallback(`$element`))
	}

	open fun setOnMapClickCallback(){
		internalMap.setOnMapClickCallback(MapClickCallback(`$element`))
	}

	open fun setOnMapRegionChange() {
		internalMap.setOnMapRegionChange(MapRegionChangeCallback(`$element`))
	}

	open fun setOnMapMarkerTap(){
		internalMap.setOnMarkerClick(MarkerTapCallback(`$element`))
	}

	open fun setOnMapControlTap(){
		internalMap.setControlTap(ControlTapCallback(`$element`))
	}

	open fun setOnMapAnchorPointTap(){
		internalMap.setMyLocationClick(AnchorPointTapCallback(`$element`))
	}

	open fun setOnMapPoiTap(){
		internalMap.setPoiTapClick(PoiTapCallback(`$element`))
	}

	open fun setOnMapCalloutTap(){
		internalMap.setOnCalloutClick(CalloutTapCallback(`$element`))
	}
	
	
	
	
}
