// Stand-in for the DCloudUniCamera module's <camera> element and its context (a device): the element
// "opens" on the main Looper and sends initdone; it has no lens, so it yields no frames and its zoom
// stays within 1..maxZoom (1). A frame listener is kept until it is turned off.
package uts.sdk.modules.DCloudUniCamera

import android.os.Handler
import android.os.Looper
import androidx.camera.core.ImageProxy
import io.dcloud.uniapp.runtime.INodeData
import io.dcloud.uniapp.runtime.PageNode
import io.dcloud.uniapp.runtime.UniCustomEvent
import io.dcloud.uniapp.runtime.UniViewElementImpl
import io.dcloud.uts._uO
import io.dcloud.uts.compareTo

open class UniCameraElement(data: INodeData, pageNode: PageNode) : UniViewElementImpl(data, pageNode) {
    open var maxZoom: Number = 1
    open var zoom: Number = 1
    open var frameListener: ((ImageProxy) -> Unit)? = null
    init {
        Handler(Looper.getMainLooper()).post {
            if (parentElement != null) dispatchEvent("initdone", UniCameraInitDoneEvent("initdone", UniCameraInitDoneEventDetail(maxZoom)))
        }
    }
}

open class UniCameraInitDoneEventDetail(open var maxZoom: Number? = null)
open class UniCameraInitDoneEvent(type: String, override var detail: UniCameraInitDoneEventDetail) :
    UniCustomEvent<UniCameraInitDoneEventDetail>(type, detail)

open class CameraContextSetZoomOptions(
    open var zoom: Number,
    open var success: ((result: Any) -> Unit)? = null,
)

open class CameraContext(val camera: UniCameraElement) {
    open val currentZoom: Number get() = camera.zoom
    open fun onAndroidCameraOriginalFrame(callback: (imageProxy: ImageProxy) -> Unit) { camera.frameListener = callback }
    open fun offAndroidCameraOriginalFrame() { camera.frameListener = null }
    /** A zoom within 1..maxZoom is taken; another one leaves the zoom as it was. */
    open fun setZoom(options: CameraContextSetZoomOptions) {
        if (options.zoom < 1 || options.zoom > camera.maxZoom) return
        camera.zoom = options.zoom
        options.success?.invoke(_uO("errMsg" to "setZoom:ok"))
    }
}
