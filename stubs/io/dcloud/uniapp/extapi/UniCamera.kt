// Stand-in for the app runtime's createCameraContext: the context of the <camera> element of the page
// on top (its dialog pages first), or null when it has none.
package io.dcloud.uniapp.extapi

import io.dcloud.uniapp.framework.visiblePages
import uts.sdk.modules.DCloudUniCamera.CameraContext
import uts.sdk.modules.DCloudUniCamera.UniCameraElement

fun createCameraContext(): CameraContext? {
    val camera = visiblePages().firstNotNullOfOrNull { it.querySelector("camera") as? UniCameraElement }
    return camera?.let { CameraContext(it) }
}
