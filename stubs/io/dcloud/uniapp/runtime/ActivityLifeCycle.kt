// Stand-in for the app runtime's Activity lifecycle callbacks (UTSAndroid.onActivityCallback): each
// registered callback hears the host Activity's real start/resume/pause/stop/destroy, through Android's
// Application.ActivityLifecycleCallbacks.
package io.dcloud.uniapp.runtime

import android.app.Activity
import android.app.Application
import android.os.Bundle
import io.dcloud.uts.UTSAndroid

open class UniActivityParams(open var activity: Activity? = null)

open class UniActivityLifeCycleCallback {
    open fun onStart(params: UniActivityParams) {}
    open fun onResume(params: UniActivityParams) {}
    open fun onPause(params: UniActivityParams) {}
    open fun onStop(params: UniActivityParams) {}
    open fun onDestroy(params: UniActivityParams) {}
}

/** The callbacks registered through UTSAndroid, fed by the host Activity's lifecycle. */
object ActivityLifeCycleCallbacks {
    val callbacks = ArrayList<UniActivityLifeCycleCallback>()
    private var registeredOn: Application? = null

    fun add(callback: UniActivityLifeCycleCallback) {
        callbacks.add(callback)
        val app = UTSAndroid.getUniActivity()?.application ?: return
        if (registeredOn === app) return
        registeredOn = app
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            fun each(a: Activity, call: (UniActivityLifeCycleCallback, UniActivityParams) -> Unit) {
                if (a === UTSAndroid.getUniActivity()) callbacks.toList().forEach { call(it, UniActivityParams(a)) }
            }
            override fun onActivityCreated(a: Activity, b: Bundle?) {}
            override fun onActivityStarted(a: Activity) = each(a) { c, p -> c.onStart(p) }
            override fun onActivityResumed(a: Activity) = each(a) { c, p -> c.onResume(p) }
            override fun onActivityPaused(a: Activity) = each(a) { c, p -> c.onPause(p) }
            override fun onActivityStopped(a: Activity) = each(a) { c, p -> c.onStop(p) }
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
            override fun onActivityDestroyed(a: Activity) = each(a) { c, p -> c.onDestroy(p) }
        })
    }

    fun remove(callback: UniActivityLifeCycleCallback) { callbacks.remove(callback) }
}
