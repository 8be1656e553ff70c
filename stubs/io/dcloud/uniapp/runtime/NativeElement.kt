// Stand-in for the app runtime's native element interface and Activity lifecycle callback types
// (UTSAndroid.onActivityCallback feeds them from the host Activity).
package io.dcloud.uniapp.runtime

import android.app.Activity

/** An element backed by a native view: it reports where it sits on the page. */
interface IUniNativeElement {
    fun getBoundingClientRect(): DOMRect
}

open class UniActivityParams(open var activity: Activity? = null)

/** Told of the host Activity's lifecycle while it is registered with UTSAndroid.onActivityCallback. */
open class UniActivityLifeCycleCallback {
    open fun onStart(params: UniActivityParams) {}
    open fun onResume(params: UniActivityParams) {}
    open fun onPause(params: UniActivityParams) {}
    open fun onStop(params: UniActivityParams) {}
    open fun onDestroy(params: UniActivityParams) {}
}
