package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniNativeViewEvent
import io.dcloud.uts.UTSJSONObject

/**
 * Told of a tap on a marker's callout.
 * Dispatches "callouttap" on the native-view with detail keys markerId.
 */
open class CalloutTapCallback(open var element: UniNativeViewElement) : ICallBack {
    /**
     * A null or non-JSON param dispatches an empty detail.
     */
    override fun callback(param: Any?) {
        val detail = UTSJSONObject()
        val given = param as? UTSJSONObject
        for (key in arrayOf("markerId")) {
            // markerId is copied only when the sender gave it.
            if (given?.hasOwnProperty(key) == true) detail[key] = given[key]
        }
        element.dispatchEvent("callouttap", UniNativeViewEvent("callouttap", detail))
    }
}
