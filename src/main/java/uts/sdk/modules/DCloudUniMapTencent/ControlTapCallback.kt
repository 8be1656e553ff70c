package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uts.UTSJSONObject

/**
 * Told of a tap on a clickable control.
 * Dispatches "controltap" on the native-view with detail keys controlId.
 */
open class ControlTapCallback(open var element: UniNativeViewElement) : ICallBack {
    /**
     * A null or non-JSON param dispatches an empty detail.
     */
    override fun callback(param: Any?) {
        val detail = UTSJSONObject()
        val given = param as? UTSJSONObject
        for (key in arrayOf("controlId")) {
            // TencentMapImpl always gives controlId.
            if (given?.hasOwnProperty(key) == true) detail[key] = given[key]
        }
        element.dispatchEvent("controltap", UniNativeViewEvent("controltap", detail))
    }
}
