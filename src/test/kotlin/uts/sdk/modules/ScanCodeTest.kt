/*
 * Tests the scan code page using real images, so the native graphics mode is needed to give Bitmap
 * real pixels and real PNG output. Before each test the scan page and the camera component are
 * registered and a plain page is opened. image() draws a text as a barcode with ZXing and saves it
 * as a PNG. pickFromAlbum queues that path in Gallery.toPick and clicks the album button, so the
 * scanner decodes the file. The queue is cleared after each test so a leftover path cannot reach
 * the next one.
 */
package uts.sdk.modules

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.vue._cE
import io.dcloud.uts._uA
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import uts.sdk.modules.DCloudUniCamera.UniCameraElement
import uts.sdk.modules.DCloudUniMedia.Gallery
import uts.sdk.modules.DCloudUniScanCode.ScanCodeOptions
import uts.sdk.modules.DCloudUniScanCode.ScanCodeSuccess
import uts.sdk.modules.DCloudUniScanCode.UniScanCodeExtApiPagesRegister
import uts.sdk.modules.DCloudUniScanCode.scanCode
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanCodeTest : HostTest() {
    private val calls = ArrayList<Any>()

    @Before
    fun register() {
        UniScanCodeExtApiPagesRegister().register()
        UniSDKEngine.registerUniComponent("camera", UniCameraElement::class.java, UniCameraElement::class.java)
        openPage { _cE("view") }
    }

    @After
    fun clear() = Gallery.toPick.clear()

    private fun open(onlyFromCamera: Boolean? = null) {
        scanCode(ScanCodeOptions(onlyFromCamera = onlyFromCamera, success = { calls.add(it) }, fail = { calls.add(it) }, complete = { calls.add(it) }))
        idle()
    }

    /** A PNG of the text drawn as the given code (ZXing's writers), or a blank one. */
    private fun image(text: String, format: BarcodeFormat?): String {
        // QR codes are drawn 300×300 and other formats 300×120. A null format gives no matrix, and
        // so a blank 300×300 image.
        val m = format?.let { MultiFormatWriter().encode(text, it, 300, if (it == BarcodeFormat.QR_CODE) 300 else 120) }
        val bmp = Bitmap.createBitmap(m?.width ?: 300, m?.height ?: 300, Bitmap.Config.ARGB_8888)
        // Each pixel is black where the bit matrix is set and white everywhere else.
        for (y in 0 until bmp.height) for (x in 0 until bmp.width) bmp.setPixel(x, y, if (m?.get(x, y) == true) Color.BLACK else Color.WHITE)
        // The file is named after the format, or "blank", so the two formats in the loop write to
        // different files.
        val f = File(activity.cacheDir, "${format ?: "blank"}.png")
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return f.path
    }

    private fun pickFromAlbum(path: String) {
        Gallery.toPick.push(path)
        click(topPage.byClass("uni-scan-code-album-wrap").single())
    }

    @Test
    fun albumQrAndBarCodeGiveSuccessThenComplete() {
        for ((text, format) in listOf("https://example.com/qr?id=7" to BarcodeFormat.QR_CODE, "ABC-12345" to BarcodeFormat.CODE_128)) {
            // calls is cleared on each pass, so the size check covers only the current scan.
            calls.clear()
            open()
            // Keeps the scanner page so the test can check it is no longer a dialog after the scan
            // succeeds.
            val scanner = topPage
            pickFromAlbum(image(text, format))
            assertEquals(2, calls.size)
            assertSame(calls[0], calls[1])
            val res = calls[0] as ScanCodeSuccess
            // scanType is the ZXing format name, such as "QR_CODE" or "CODE_128".
            assertEquals(text to format.name, res.result to res.scanType)
            assertTrue(scanner !in pageStack0.getDialogPages())
        }
    }

    @Test
    fun imageWithoutCodeShowsNoCodePreview() {
        open()
        // The wait lets the camera attach its frame listener before the image is picked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val path = image("blank", null)
        pickFromAlbum(path)
        // After an image with no code, the frame listener is null, the preview shows the picked
        // file, and the last child of the preview's parent shows the message. No callback runs.
        assertEquals(null, (topPage.getElementById("camera") as UniCameraElement).frameListener)
        val preview = topPage.getElementById("image-preview")!!
        assertEquals(path, preview.getAttribute("src"))
        assertEquals("", preview.parentElement!!.style.getPropertyValue("display"))
        assertEquals("No valid barcode/QR code detected", preview.parentElement!!.children.last().textContent)
        assertTrue(calls.isEmpty())
    }

    @Test
    fun onlyFromCameraHidesAlbumButton() {
        open(onlyFromCamera = true)
        assertTrue(topPage.byClass("uni-scan-code-album-wrap").isEmpty())
        val camera = topPage.getElementById("camera") as UniCameraElement
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // The album button is hidden, but the camera still gets a frame listener after the wait.
        assertTrue(camera.frameListener != null)
    }

    @Test
    fun closeButtonClosesPage() {
        open()
        assertEquals(1, pageStack0.getDialogPages().size)
        // Clicking the close button's text closes the scan page without scanning.
        click(topPage.byText("\uea14"))
        assertEquals(0, pageStack0.getDialogPages().size)
    }

    /**
     * The first page stack, which holds the dialog pages this test class checks.
     */
    private val pageStack0 get() = io.dcloud.uniapp.framework.pageStack[0]
}
