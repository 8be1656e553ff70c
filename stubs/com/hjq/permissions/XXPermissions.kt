// Stand-in for the XXPermissions library (no registry serves it): a small working replacement on
// Android's own permission check and request. The request goes through Activity.requestPermissions and
// the result comes back through the host Activity's onRequestPermissionsResult, which hands it to
// XXPermissions.onRequestPermissionsResult.
package com.hjq.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

interface OnPermissionCallback {
    fun onGranted(permissions: MutableList<String>, allGranted: Boolean)
    fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {}
}

class XXPermissions private constructor(private val activity: Activity) {
    private val permissions = ArrayList<String>()

    fun permission(list: List<String>): XXPermissions { permissions.addAll(list); return this }

    fun request(callback: OnPermissionCallback) {
        val denied = getDenied(activity, permissions)
        if (denied.isEmpty()) {
            callback.onGranted(ArrayList(permissions), true)
            return
        }
        val code = nextRequestCode++
        pending[code] = callback
        activity.requestPermissions(permissions.toTypedArray(), code)
    }

    companion object {
        private var nextRequestCode = 0x5000
        private val pending = HashMap<Int, OnPermissionCallback>()

        fun with(activity: Activity): XXPermissions = XXPermissions(activity)

        fun getDenied(context: Context, permissions: List<String>): List<String> =
            permissions.filter { context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }

        /** Called by the host Activity with the system's answer: granted ones first, then denied ones. */
        fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val callback = pending.remove(requestCode) ?: return
            val granted = ArrayList<String>()
            val denied = ArrayList<String>()
            permissions.forEachIndexed { i, p -> if (grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED) granted.add(p) else denied.add(p) }
            if (granted.isNotEmpty()) callback.onGranted(granted, denied.isEmpty())
            if (denied.isNotEmpty()) {
                val doNotAskAgain = denied.any { !activity.shouldShowRequestPermissionRationale(it) }
                callback.onDenied(denied, doNotAskAgain)
            }
        }
    }
}
