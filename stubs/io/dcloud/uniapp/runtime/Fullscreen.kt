// Stand-in for the app runtime's fullscreen: an element of a page goes fullscreen (the Activity takes the
// asked orientation) and the page leaves it again; each call reports success or fail, then complete.
package io.dcloud.uniapp.runtime

import android.content.pm.ActivityInfo
import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSAndroid
import java.util.WeakHashMap

open class FullscreenError(errCode: Number, errMsg: String) : UniError() {
    init { this.errSubject = "uni-fullscreen"; this.errCode = errCode; this.errMsg = errMsg }
}

open class RequestFullscreenOptions(
    open var navigationUI: String? = null,
    open var orientation: String? = null,
    open var success: (() -> Unit)? = null,
    open var fail: ((error: FullscreenError) -> Unit)? = null,
    open var complete: ((result: Any?) -> Unit)? = null,
)

open class ExitFullscreenOptions(
    open var success: (() -> Unit)? = null,
    open var fail: ((error: FullscreenError) -> Unit)? = null,
    open var complete: ((result: Any?) -> Unit)? = null,
)

/** The fullscreen element of each page and the orientation the Activity had before. */
private class Fullscreen(val element: UniElement, val orientation: Int)
private val fullscreens = WeakHashMap<UniPage, Fullscreen>()

val UniPage.fullscreenElement: UniElement? get() = fullscreens[this]?.element

/**
 * Only the Activity's requested orientation changes here, and navigationUI is ignored; the
 * runtime's requestFullscreen also shows the element over the whole screen.
 */
internal fun enterFullscreen(element: UniElement, options: RequestFullscreenOptions) {
    val page = element.pageNode?.page
    if (page == null) {
        val err = FullscreenError(106600, "requestFullscreen:fail the element is not in a page")
        options.fail?.invoke(err)
        options.complete?.invoke(err)
        return
    }
    val activity = UTSAndroid.getUniActivity()
    val before = fullscreens[page]?.orientation ?: activity?.requestedOrientation ?: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    fullscreens[page] = Fullscreen(element, before)
    when (options.orientation) {
        "landscape" -> activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        "portrait" -> activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
    options.success?.invoke()
    options.complete?.invoke(null)
    element.dispatchEvent("fullscreenchange", UniEvent("fullscreenchange"))
}

internal fun leaveFullscreen(page: UniPage, options: ExitFullscreenOptions?) {
    val current = fullscreens.remove(page)
    if (current == null) {
        val err = FullscreenError(106600, "exitFullscreen:fail no element is in fullscreen")
        options?.fail?.invoke(err)
        options?.complete?.invoke(err)
        return
    }
    UTSAndroid.getUniActivity()?.requestedOrientation = current.orientation
    options?.success?.invoke()
    options?.complete?.invoke(null)
    current.element.dispatchEvent("fullscreenchange", UniEvent("fullscreenchange"))
}
