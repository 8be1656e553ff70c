/*
 * A FrameLayout host that asks its parent not to intercept touches from down through move, and
 * lifts that request on up or cancel.
 */
package uts.sdk.modules.DCloudUniMapTencent

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

internal class MapTouchHostLayout(context: Context) : FrameLayout(context) {

    // Keeps ancestors from stealing map gestures while a touch is in progress
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> parent?.requestDisallowInterceptTouchEvent(true)
            // Cancel also releases the request, so an aborted gesture does not leave the parent
            // blocked.
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(event)
    }
}
