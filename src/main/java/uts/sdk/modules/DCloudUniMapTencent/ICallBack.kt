/*
 * Single-method callback interface that receives one nullable value of any type.
 */
package uts.sdk.modules.DCloudUniMapTencent

interface ICallBack {
    fun callback(param: Any?)
}
