// Stand-in for the app runtime's Activity lifecycle forwarding (used by UTSAndroid.onActivityCallback):
// each registered callback hears the host Activity's start, resume, pause, stop and destroy.
package io.dcloud.uts

import android.app.Activity
import android.app.Application
import android.os.Bundle
import io.dcloud.uniapp.runtime.UniActivityLifeCycleCallback
import io.dcloud.uniapp.runtime.UniActivityParams

internal object ActivityCallbacks {
    private val registered = HashMap<UniActivityLifeCycleCallback, Application.ActivityLifecycleCallbacks>()

    fun on(activity: Activity?, callback: UniActivityLifeCycleCallback) {
        val app = activity?.application ?: return
        off(activity, callback)
        val forward = object : Application.ActivityLifecycleCallbacks {
            fun params(a: Activity) = UniActivityParams(a)
            override fun onActivityCreated(a: Activity, b: Bundle?) {}
            override fun onActivityStarted(a: Activity) { if (a === activity) callback.onStart(params(a)) }
            override fun onActivityResumed(a: Activity) { if (a === activity) callback.onResume(params(a)) }
            override fun onActivityPaused(a: Activity) { if (a === activity) callback.onPause(params(a)) }
            override fun onActivityStopped(a: Activity) { if (a === activity) callback.onStop(params(a)) }
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
            override fun onActivityDestroyed(a: Activity) { if (a === activity) callback.onDestroy(params(a)) }
        }
        registered[callback] = forward
        app.registerActivityLifecycleCallbacks(forward)
    }

    fun off(activity: Activity?, callback: UniActivityLifeCycleCallback) {
        registered.remove(callback)?.let { activity?.application?.unregisterActivityLifecycleCallbacks(it) }
    }
}
