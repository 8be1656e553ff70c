package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uts.UTSJSONObject

/**
 * Told of a tap on a point of interest.
 * Dispatches "poitap" on the native-view with detail keys latitude longitude name x y dx dy screenX screenY.
 */
open class PoiTapCallback(open var element: UniNativeViewElement) : ICallBack {
    /**
     * Only the listed keys that the sender gave are copied. A null or non-JSON param gives an
     * empty detail.
     */
    override fun callback(param: Any?) {
        val detail = UTSJSONObject()
        val given = param as? UTSJSONObject
        for (key in arrayOf("latitude", "longitude", "name", "x", "y", "dx", "dy", "screenX", "screenY")) {
            if (given?.hasOwnProperty(key) == true) detail[key] = given[key]
        }
        element.dispatchEvent("poitap", UniNativeViewEvent("poitap", detail))
    }
}
