package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uts.UTSJSONObject

/**
 * Told when the camera starts (type begin) and ends (type end) a move.
 * Dispatches "regionchange" on the native-view with detail keys type causedBy skew rotate.
 */
open class MapRegionChangeCallback(open var element: UniNativeViewElement) : ICallBack {
    /**
     * A null or non-JSON param dispatches an empty detail.
     */
    override fun callback(param: Any?) {
        val detail = UTSJSONObject()
        val given = param as? UTSJSONObject
        for (key in arrayOf("type", "causedBy", "skew", "rotate")) {
            // TencentMapImpl always gives all four keys.
            if (given?.hasOwnProperty(key) == true) detail[key] = given[key]
        }
        element.dispatchEvent("regionchange", UniNativeViewEvent("regionchange", detail))
    }
}
