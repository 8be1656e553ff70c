// Stand-in for the DCloudUniMedia module's saveImageToPhotosAlbum (the photo album, a device): copies the
// image file into the device's shared Pictures folder under a new name and reports the copy's path.
package uts.sdk.modules.DCloudUniMedia

import android.os.Environment
import io.dcloud.uniapp.IUniError
import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSObject
import java.io.File

interface IMediaError : IUniError {
    var errCode: Number
}

open class MediaErrorImpl(errCode: Number, errMsg: String) : UniError(), IMediaError {
    init { this.errSubject = "uni-media"; this.errCode = errCode; this.errMsg = errMsg }
}

open class SaveImageToPhotosAlbumOptions(
    open var filePath: String,
    open var success: ((result: SaveImageToPhotosAlbumSuccess) -> Unit)? = null,
    open var fail: ((result: IMediaError) -> Unit)? = null,
    open var complete: ((result: Any) -> Unit)? = null,
) : UTSObject()

open class SaveImageToPhotosAlbumSuccess(open var path: String) : UTSObject()

fun saveImageToPhotosAlbum(options: SaveImageToPhotosAlbumOptions) {
    val source = File(options.filePath.removePrefix("file://"))
    val result: Any = if (!source.isFile) {
        MediaErrorImpl(1101003, "saveImageToPhotosAlbum:fail file not find")
    } else try {
        val album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).also { it.mkdirs() }
        val ext = source.name.substringAfterLast('.', "").let { if (it.isEmpty()) "" else ".$it" }
        val copy = File(album, "IMG_" + System.currentTimeMillis() + ext)
        source.copyTo(copy)
        SaveImageToPhotosAlbumSuccess(copy.absolutePath)
    } catch (e: Exception) {
        MediaErrorImpl(1101008, "saveImageToPhotosAlbum:fail " + (e.message ?: e.javaClass.simpleName))
    }
    if (result is SaveImageToPhotosAlbumSuccess) options.success?.invoke(result) else options.fail?.invoke(result as IMediaError)
    options.complete?.invoke(result)
}
