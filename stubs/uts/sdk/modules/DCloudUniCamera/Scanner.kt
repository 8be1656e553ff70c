// Stand-in for the DCloudUniCamera module's code scanner: camera frames and pictures are decoded with
// ZXing (com.google.zxing:core). Each code found gives its text, format name, charset, raw bytes (base64)
// and area [left, top, width, height] (in the frame scaled to the view size given, or in the picture's
// pixels). A frame also reports whether the scene is dark.
package uts.sdk.modules.DCloudUniCamera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.camera.core.ImageProxy
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA

open class BarcodeInformation(
    open var result: String,
    open var scanType: String,
    open var charset: String,
    open var rawData: String,
    open var scanArea: UTSArray<Number>,
)

open class ScreenShot(open var bitmap: Bitmap)

interface AndroidScannerListener {
    fun onSuccess(barcodeInformation: UTSArray<BarcodeInformation>, screenShot: ScreenShot?) {}
    fun onZoom(zoom: Number) {}
    fun onLightChange(isDark: Boolean) {}
    fun onFail(errMsg: String) {}
}

open class AndroidFrameScannerOptions(
    open var imageProxy: ImageProxy,
    open var scanType: UTSArray<String>,
    open var needScreenShot: Boolean,
    open var width: Int,
    open var height: Int,
    open var listener: AndroidScannerListener,
)

open class AndroidPhotoScannerOptions(
    open var context: Context,
    open var path: String,
    open var scanType: UTSArray<String>,
    open var listener: AndroidScannerListener,
)

open class AndroidScanner {
    open fun processScanBarCode(options: AndroidFrameScannerOptions) {
        val bitmap = options.imageProxy.use { it.toBitmap() }
        val scale = if (bitmap.width > 0) options.width.toDouble() / bitmap.width else 1.0
        val pixels = pixelsOf(bitmap)
        val luma = pixels.map { ((it shr 16 and 0xff) * 299 + (it shr 8 and 0xff) * 587 + (it and 0xff) * 114) / 1000 }.average()
        options.listener.onLightChange(luma < 40)
        val codes = decode(bitmap, pixels, options.scanType, scale)
        options.listener.onSuccess(codes, if (options.needScreenShot) ScreenShot(bitmap) else null)
    }

    open fun processScanBarCodeWithPhoto(options: AndroidPhotoScannerOptions) {
        val bitmap = runCatching { java.io.File(options.path.removePrefix("file://")).inputStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
        if (bitmap == null) {
            options.listener.onFail("image not readable: ${options.path}")
            return
        }
        options.listener.onSuccess(decode(bitmap, pixelsOf(bitmap), options.scanType, 1.0), null)
    }

    private fun pixelsOf(bitmap: Bitmap) = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }

    private fun decode(bitmap: Bitmap, pixels: IntArray, scanType: UTSArray<String>, scale: Double): UTSArray<BarcodeInformation> {
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        val hints = HashMap<DecodeHintType, Any>()
        hints[DecodeHintType.TRY_HARDER] = true
        hints[DecodeHintType.CHARACTER_SET] = "UTF-8"
        val formats = scanType.flatMap { formatsOf[it] ?: emptyList() }
        if (formats.isNotEmpty()) hints[DecodeHintType.POSSIBLE_FORMATS] = formats
        val results = try { GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(image, hints) } catch (e: NotFoundException) { emptyArray() }
        return UTSArray(results.map { r ->
            val xs = r.resultPoints.orEmpty().filterNotNull().map { it.x * scale }
            val ys = r.resultPoints.orEmpty().filterNotNull().map { it.y * scale }
            val area: UTSArray<Number> = if (xs.isEmpty()) _uA() else _uA(xs.min(), ys.min(), xs.max() - xs.min(), ys.max() - ys.min())
            BarcodeInformation(r.text, r.barcodeFormat.name, "UTF-8", r.rawBytes?.let { Base64.encodeToString(it, Base64.NO_WRAP) } ?: "", area)
        })
    }

    companion object {
        val formatsOf = mapOf(
            "barCode" to listOf(BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.EAN_8,
                BarcodeFormat.EAN_13, BarcodeFormat.ITF, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E),
            "qrCode" to listOf(BarcodeFormat.QR_CODE),
            "datamatrix" to listOf(BarcodeFormat.DATA_MATRIX),
            "pdf417" to listOf(BarcodeFormat.PDF_417),
        )
    }
}

val androidScanner: AndroidScanner? = AndroidScanner()
