/*
 * A pointer event for taps on the map's anchor point; it holds an optional detail, which toJSON
 * does not write, and serialises its flags and coordinates.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uts.UTSJSONObject

open class UniMapAnchorPointTapEvent(
    type: String,
    x: Number,
    y: Number,
    clientX: Number,
    clientY: Number,
    pageX: Number,
    pageY: Number,
    screenX: Number,
    screenY: Number,
) : UniPointerEvent(type, x, y, clientX, clientY, pageX, pageY, screenX, screenY) {
    var detail: UniMapAnchorPointTapEventDetail? = null

    override fun toJSON(): UTSJSONObject {
        // Parent JSON comes first; the lines below then set bubbles, cancelable and all
        // coordinates, overwriting any same-named keys.
        val json = super.toJSON()
        
        json["bubbles"] = bubbles
        json["cancelable"] = cancelable
        json["x"] = x
        json["y"] = y
        json["clientX"] = clientX
        json["clientY"] = clientY
        json["pageX"] = pageX
        json["pageY"] = pageY
        json["screenX"] = screenX
        json["screenY"] = screenY

        return json
    }
}
