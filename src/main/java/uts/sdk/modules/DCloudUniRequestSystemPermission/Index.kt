/*
 * Requests Android runtime permissions and reports the outcome through the options' success, fail
 * and complete callbacks. requestSystemPermission forwards to runRequestSystemPermission. That
 * function drops "ohos." entries and fails with 1560601 when none are left. It fails with 1560604
 * when there is no activity or the request throws, and otherwise asks XXPermissions. Around the
 * request it sends request, complete and confirm events through UTSAndroid. notifySuccess and
 * notifyFail call complete after success or fail, and the two converters copy names between
 * UTSArray and Kotlin lists.
 */
package uts.sdk.modules.DCloudUniRequestSystemPermission

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts.numberEquals

/**
 * Code-to-message table read by RequestSystemPermissionErrorImpl; any code not listed here ends up
 * with an empty errMsg.
 */
val RequestSystemPermissionUniErrors = Map<Number, String>(
    _uA(
        _uA(1560601, "requestSystemPermission:fail permission is empty"),
        _uA(1560604, "requestSystemPermission:fail permission not supported")
    )
)

fun notifySuccess(
    options: RequestSystemPermissionOptions,
    grantedList: UTSArray<String>,
    deniedList: UTSArray<String>,
    doNotAskAgainList: UTSArray<String>,
) {
    val result = RequestSystemPermissionSuccessImpl(grantedList, deniedList, doNotAskAgainList)
    // Success runs before complete, and each one runs only if the caller set it.
    options.success?.invoke(result)
    options.complete?.invoke(result)
}

fun notifyFail(options: RequestSystemPermissionOptions, result: RequestSystemPermissionFail) {
    options.fail?.invoke(result)
    options.complete?.invoke(result)
}

/**
 * Copies in order and keeps duplicates.
 */
fun toPermissionArray(permissions: List<String>): UTSArray<String> {
    val permissionArray: UTSArray<String> = _uA()
    permissions.forEach { permission ->
        permissionArray.push(permission)
    }
    return permissionArray
}

fun toPermissionList(permission: UTSArray<String>): MutableList<String> {
    val permissionList = ArrayList<String>()
    permission.forEach {
        permissionList.add(it)
    }
    return permissionList
}

private fun runRequestSystemPermission(options: RequestSystemPermissionOptions) {
    val androidPermissions = filterAndroidPermissions(options.permissions)

    // For example, input ["ohos.permission.CAMERA"] filters to an empty array and fails with
    // 1560601 before any event is sent.
    if (numberEquals(androidPermissions.length, 0)) {
        return notifyFail(options, RequestSystemPermissionErrorImpl(1560601))
    }

    var uniActivity = UTSAndroid.getUniActivity()
        ?: return notifyFail(options, RequestSystemPermissionErrorImpl(1560604))

    // This event carries the filtered list, so "ohos." names never reach it.
    UTSAndroid.dispatchPermissionRequestEvent("request", androidPermissions)

    var grantedList: UTSArray<String> = _uA()

    try {
        var permissionList = toPermissionList(androidPermissions)
        // Returns the requested permissions that are not granted yet.
        val deniedPermissions = XXPermissions.getDenied(uniActivity, permissionList);
        // Permissions already granted are reported as complete right away
        permissionList.removeAll(deniedPermissions);
        // For input [A, B] where only B is not granted, complete is sent for [A] here and confirm
        // for [B] below.
        if (permissionList.size > 0) {
            UTSAndroid.dispatchPermissionRequestEvent("complete", toPermissionArray(permissionList))
        }
        // Confirm is sent even when the denied list is empty.
        UTSAndroid.dispatchPermissionRequestEvent("confirm", toPermissionArray(deniedPermissions))

        // The full filtered list is requested, including permissions that are already granted.
        XXPermissions.with(uniActivity)
            .permission(androidPermissions)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // grantedList is shared with onDenied. After a partial grant, the denied
                    // report carries these names; if onGranted never ran, that report carries an
                    // empty list.
                    grantedList = toPermissionArray(permissions)
                    // A partial grant does not call success here; the caller hears of it only
                    // through onDenied.
                    if (allGranted) {
                        notifySuccess(options, grantedList, _uA(), _uA())
                    }
                    UTSAndroid.dispatchPermissionRequestEvent("complete", grantedList)
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    val deniedPermissionArray = toPermissionArray(permissions)
                    notifySuccess(
                        options,
                        grantedList,
                        deniedPermissionArray,
                        if (doNotAskAgain) {
                            deniedPermissionArray
                        } else {
                            _uA()
                        }
                    )
                    UTSAndroid.dispatchPermissionRequestEvent("complete", deniedPermissionArray)
                }
            })
    } catch (e: Exception) {
        // Any exception from the steps above ends as a 1560604 fail, whatever its cause.
        notifyFail(options, RequestSystemPermissionErrorImpl(1560604))
    }
}

/**
 * Public entry point; it only forwards to runRequestSystemPermission.
 */
val requestSystemPermission: (RequestSystemPermissionOptions) -> Unit =
    { options: RequestSystemPermissionOptions ->
        runRequestSystemPermission(
            options
        )
    }


// Drops HarmonyOS ("ohos.") permissions, keeping only the Android ones
fun filterAndroidPermissions(permissions: UTSArray<String>): UTSArray<String> {
    return permissions.filter { it -> !it.startsWith("ohos.") }
}
