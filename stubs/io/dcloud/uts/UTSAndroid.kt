// Stand-in for the app runtime's Android bridge: the host hands in its Activity, fills the provider
// registry and listens to permission events; colours are parsed as CSS colours.
package io.dcloud.uts

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

object UTSAndroid {
    private var activity: Activity? = null
    /** Registered sign-in and other service providers, by type and then id; empty until the host fills it. */
    val providers = HashMap<String, HashMap<String, Any>>()
    /** Permission events ("request", "complete", "confirm") in the order they were sent, for the host. */
    val permissionEvents = ArrayList<Pair<String, List<String>>>()

    /** The host hands its Activity to the runtime at start. */
    fun setUniActivity(a: Activity?) { activity = a }
    fun getUniActivity(): Activity? = activity
    fun getAppContext(): Context? = activity?.applicationContext
    val appContext: Context?
        @JvmName("appContextProperty") get() = getAppContext()

    fun registerProvider(type: String, id: String, provider: Any) {
        providers.getOrPut(type) { HashMap() }[id] = provider
    }

    fun dispatchPermissionRequestEvent(type: String, permissions: UTSArray<String>) {
        permissionEvents.add(type to ArrayList(permissions))
    }

    fun checkSystemPermissionGranted(context: Activity, permissions: UTSArray<String>): Boolean =
        permissions.all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    fun destroyInstance(obj: Any?) {}

    /** JavaScript's typeof of a value. */
    fun `typeof`(v: Any?): String = when (v) {
        null -> "object"
        is Boolean -> "boolean"
        is Number -> "number"
        is String -> "string"
        is Function<*> -> "function"
        else -> "object"
    }

    /** Asks for the permissions through the host Activity; success gets (all granted, granted), fail (never ask again, denied). */
    fun requestSystemPermission(context: Activity, permissions: UTSArray<String>, success: (Boolean, UTSArray<String>) -> Unit, fail: (Boolean, UTSArray<String>) -> Unit) =
        com.hjq.permissions.XXPermissions.with(context).permission(permissions).request(object : com.hjq.permissions.OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) = success(allGranted, UTSArray(permissions))
            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) = fail(doNotAskAgain, UTSArray(permissions))
        })

    /** Forwards the host Activity's lifecycle to the callback (the page route is taken as given). */
    fun onActivityCallback(callback: io.dcloud.uniapp.runtime.UniActivityLifeCycleCallback, route: String? = null) = ActivityCallbacks.on(activity, callback)
    fun offActivityCallback(callback: io.dcloud.uniapp.runtime.UniActivityLifeCycleCallback) = ActivityCallbacks.off(activity, callback)

    /** An app path ("/static/a.png") as a file under the app's files directory; URLs and file paths stay. */
    fun convert2AbsFullPath(path: String): String =
        if (path.contains("://") || path.isEmpty() || java.io.File(path).exists()) path else java.io.File(getAppContext()?.filesDir, path.trimStart('/')).absolutePath

    /** Parses a CSS colour (#rgb, #rrggbb, #rrggbbaa, rgb(), rgba(), or a name) to an ARGB int. */
    fun convertToNativeColor(color: String, defaultColor: Int): Int {
        val c = color.trim().lowercase()
        return runCatching {
            when {
                c.startsWith("#") && c.length == 4 -> android.graphics.Color.parseColor("#" + c.drop(1).map { "$it$it" }.joinToString(""))
                c.startsWith("#") && c.length == 9 -> android.graphics.Color.parseColor("#" + c.substring(7, 9) + c.substring(1, 7))
                c.startsWith("rgb") -> {
                    val parts = c.substringAfter("(").substringBefore(")").split(",").map { it.trim() }
                    val a = if (parts.size > 3) (parts[3].toFloat() * 255).toInt() else 255
                    android.graphics.Color.argb(a, parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
                }
                else -> android.graphics.Color.parseColor(c)
            }
        }.getOrDefault(defaultColor)
    }
}

/** The provider registered under this type and id, if it is a T. */
inline fun <reified T> UTSAndroid.getProvider(type: String, id: String): T? = providers[type]?.get(id) as? T
