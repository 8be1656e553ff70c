// Stand-in for the app runtime's animation frames (requestAnimationFrame): the callback runs on the
// main Looper at the next frame (Choreographer), with the frame time in ms.
package io.dcloud.uniapp.runtime

import android.view.Choreographer

private var nextFrameId = 0

fun requestAnimationFrame(callback: (timestamp: Number) -> Unit): Number {
    Choreographer.getInstance().postFrameCallback { frameTimeNanos -> callback(frameTimeNanos / 1_000_000.0) }
    return ++nextFrameId
}
