// Stand-in for the DCloudUniMedia module's chooseImage (the gallery, a device): no picker UI; it hands
// back the images that were put into the gallery to be picked (Gallery.toPick), first in first out, up to
// `count`. With nothing there to pick, no callback runs, as when the user leaves the picker open.
package uts.sdk.modules.DCloudUniMedia

import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA

object Gallery {
    /** Paths of the images that the user will pick next. */
    val toPick: UTSArray<String> = _uA()
}

open class ChooseImageOptions(
    open var count: Number? = null,
    open var sizeType: UTSArray<String>? = null,
    open var sourceType: UTSArray<String>? = null,
    open var albumMode: String? = null,
    open var success: ((result: ChooseImageSuccess) -> Unit)? = null,
)

open class ChooseImageSuccess(
    open var errMsg: String,
    open var tempFilePaths: UTSArray<String>,
)

fun chooseImage(options: ChooseImageOptions) {
    val n = minOf((options.count ?: 9).toInt(), Gallery.toPick.size)
    if (n == 0) return
    val picked = UTSArray(Gallery.toPick.take(n))
    repeat(n) { Gallery.toPick.removeAt(0) }
    options.success?.invoke(ChooseImageSuccess("chooseImage:ok", picked))
}
