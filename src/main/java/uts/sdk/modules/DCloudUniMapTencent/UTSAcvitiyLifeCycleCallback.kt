/*
 * Forwards the activity's start, resume, pause, stop and destroy callbacks to the given
 * TencentMapImpl, one matching call each.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.runtime.UniActivityLifeCycleCallback
import io.dcloud.uniapp.runtime.UniActivityParams

open class UTSAcvitiyLifeCycleCallback(map: TencentMapImpl) : UniActivityLifeCycleCallback() {
    /**
     * Starts as a freshly built TencentMapImpl, but init replaces it with the constructor argument
     * before any callback can run.
     */
    var internalMap: TencentMapImpl = TencentMapImpl()

    init {
        internalMap = map
    }
    override fun onStart(params: UniActivityParams) {
        internalMap!!.onStart()
    }

    override fun onResume(params: UniActivityParams) {
        internalMap!!.onResume()
    }
    
    override fun onPause(params: UniActivityParams) {
        internalMap!!.onPause()
    }

    override fun onStop(params: UniActivityParams) {
        internalMap!!.onStop()
    }

    override fun onDestroy(params: UniActivityParams) {
        internalMap!!.onDestroy()
    }
}
