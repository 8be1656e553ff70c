/*
 * A tap event on a map marker whose JSON form adds the bubbling flags and every coordinate pair to
 * the base object.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uts.UTSJSONObject

open class UniMapMarkerTapEvent : UniPointerEvent {
	open var detail: UniMapMarkerTapEventDetail? = null;
	constructor(type: String, x: Number, y: Number, clientX: Number, clientY: Number, pageX: Number, pageY: Number, screenX: Number, screenY: Number) : super(type, x, y, clientX, clientY, pageX, pageY, screenX, screenY) {}
	/**
	 * detail is not written into the JSON; only the inherited fields below are added to the map
	 * from super.
	 */
	override fun toJSON(): UTSJSONObject {
		val map = super.toJSON();
		map.set("bubbles", bubbles);
		map.set("cancelable", cancelable);
		map.set("x", x);
		map.set("y", y);
		map.set("clientX", clientX);
		map.set("clientY", clientY);
		map.set("pageX", pageX);
		map.set("pageY", pageY);
		map.set("screenX", screenX);
		map.set("screenY", screenY);
		return map;
	}
}
