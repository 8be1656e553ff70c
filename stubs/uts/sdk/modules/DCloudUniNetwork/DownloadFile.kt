// Stand-in for the DCloudUniNetwork module's downloadFile (the module is not in the repo): a real HTTP(S)
// GET on a background thread into a temp file of the app's cache folder; the callbacks run on the main
// Looper. As the real API, any HTTP answer is a success; a failed connection fails.
package uts.sdk.modules.DCloudUniNetwork

import android.os.Handler
import android.os.Looper
import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

open class DownloadFileOptions(
    open var url: String,
    open var success: ((result: DownloadFileSuccess) -> Unit)? = null,
    open var fail: ((result: DownloadFileFail) -> Unit)? = null,
    open var complete: ((result: Any) -> Unit)? = null,
) : UTSObject()

/**
 * No statusCode here, unlike uni.downloadFile's success result, so a saved HTTP error page looks
 * like a normal download.
 */
open class DownloadFileSuccess(open var tempFilePath: String) : UTSObject()

open class DownloadFileFail(errCode: Number, errMsg: String) : UniError() {
    init { this.errSubject = "uni-downloadFile"; this.errCode = errCode; this.errMsg = errMsg }
}

fun downloadFile(options: DownloadFileOptions) {
    val main = Handler(Looper.getMainLooper())
    val cacheDir = UTSAndroid.getAppContext()?.cacheDir ?: File(System.getProperty("java.io.tmpdir"))
    Thread {
        val result: Any = try {
            val conn = URL(options.url).openConnection() as HttpURLConnection
            try {
                val status = conn.responseCode
                val ext = options.url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "").let { if (it.isEmpty() || it.length > 5) "" else ".$it" }
                val file = File.createTempFile("download", ext, cacheDir)
                (if (status >= 400) conn.errorStream else conn.inputStream)?.use { input -> file.outputStream().use { input.copyTo(it) } }
                DownloadFileSuccess(file.absolutePath)
            } finally { conn.disconnect() }
        } catch (e: Exception) {
            DownloadFileFail(602001, "downloadFile:fail " + (e.message ?: e.javaClass.simpleName))
        }
        main.post {
            if (result is DownloadFileSuccess) options.success?.invoke(result) else options.fail?.invoke(result as DownloadFileFail)
            options.complete?.invoke(result)
        }
    }.start()
}
