/*
 * Holds the module's error table and a function that finds a map element and wraps it in a
 * MapContextImpl. createMapContext searches by element id. Without a component it searches the
 * topmost page; with a component it searches under the parent of that component's root element. It
 * returns null when nothing matches. getErrcode maps unknown codes to the system error code, and
 * convertLatlng turns a LocationObject into the SDK's LatLng.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.framework.getCurrentPages
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uts.Map
import io.dcloud.uts._uA
import io.dcloud.uts.compareTo
import io.dcloud.uts.minus
import uts.sdk.modules.DCloudUniMapTencent.latlng.LatLng

val UniMapErrorSubject = "uni-map"

val MapUniErrors  = Map<Number, String>(
	_uA(
			_uA(
				500001,
				"failed to obtain the latitude and longitude of the current map center"
			),
			_uA(
				500002,
				"current location not found"
			),
			_uA(
				500003,
				"marker not found"
			),
			_uA(
				500004,
				"create groundOverlay fail"
			),
			_uA(
				500005,
				"id not found"
			),
			_uA(
				500006,
				"network image loading failed"
			),
			_uA(
				500012,
				"system error"
			),
		)
)

/**
 * For example, 500003 is in the table and is returned as is, while 500007 is not and becomes
 * 500012.
 */
fun getErrcode(errCode: Number): Number {
    return (if (MapUniErrors[errCode] != null) {
        errCode;
    } else {
        500012;
    });
}


val createMapContext = fun (mapId: String, component: VueComponent?): MapContext? {
	var mapElement : UniMapElement? = null;
	if(component == null) {
		//尝试直接从最上层寻找map组件
		val pages = getCurrentPages();
		if(pages.length > 0) {
			val page  = pages.get(pages.length - 1)
			mapElement = page.querySelector("#" + mapId) as UniMapElement?;
		}
	}else {
		val el = component.`$el`;
		if (el != null) {
			val parent = el.parentElement
	        mapElement = parent?.querySelector("#" + mapId) as UniMapElement?;
		}
	}
	if(mapElement == null) {
		return null
	}else {
		return MapContextImpl(mapElement)
	}
}

fun convertLatlng(bridgeLatlng: LocationObject): LatLng {
	return LatLng(
		bridgeLatlng.latitude.toDouble(),
		bridgeLatlng.longitude.toDouble()
	)
}
