package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniNativeViewEvent

/**
 * Told when the map has loaded.
 * Dispatches "updated" on the native-view with an empty detail.
 */
open class MapLoadedCallback(open var element: UniNativeViewElement) : ICallBack {
    /**
     * param is ignored. The event has no detail.
     */
    override fun callback(param: Any?) {
        element.dispatchEvent("updated", UniNativeViewEvent("updated"))
    }
}
