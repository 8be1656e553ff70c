/*
 * Tests previewImage and closePreviewImage. Before each test, the action sheet and preview dialog
 * pages are registered, a global "loading" component is set, and a home page is opened for the
 * preview to attach to. The helpers dispatch touch events straight to the preview's patch
 * elements. A single tap, a double tap, a swipe and a long press are each expressed as a sequence
 * of touchstart, touchmove and touchend at given x positions, followed by idle or wait steps. The
 * tests read the preview's state from its indicator text, its swiper's current attribute and the
 * inline transform of image item 1. A local HTTP server supplies the image for the save test.
 */
package uts.sdk.modules

import android.os.Environment
import com.sun.net.httpserver.HttpServer
import io.dcloud.uniapp.extapi.closePreviewImage
import io.dcloud.uniapp.extapi.previewImage
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniTouch
import io.dcloud.uniapp.runtime.UniTouchEvent
import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue.globalComponents
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import uts.sdk.modules.DCloudUniActionSheet.UniActionSheetExtApiPagesRegister
import uts.sdk.modules.DCloudUniLoading.UniLoadingComponentClass
import uts.sdk.modules.DCloudUniPreviewImage.ClosePreviewImageOptions
import uts.sdk.modules.DCloudUniPreviewImage.LongPressActionsOptions
import uts.sdk.modules.DCloudUniPreviewImage.PreviewImageOptions
import uts.sdk.modules.DCloudUniPreviewImage.UniPreviewImageExtApiPagesRegister
import java.io.File
import java.net.InetSocketAddress

class PreviewImageTest : HostTest() {
    private val results = ArrayList<Any?>()
    private lateinit var home: UniPage
    /**
     * Lazy, because the cache directory needs the activity. Each of the three files holds one byte
     * equal to its number.
     */
    private val urls: UTSArray<String> by lazy {
        UTSArray((1..3).map { i -> File(activity.cacheDir, "p$i.png").also { it.writeBytes(byteArrayOf(i.toByte())) }.absolutePath })
    }

    @Before
    fun register() {
        UniActionSheetExtApiPagesRegister().register()
        UniPreviewImageExtApiPagesRegister().register()
        globalComponents["loading"] = UniLoadingComponentClass
        home = openPage { _cE("view") }
    }

    private fun open(options: PreviewImageOptions) { previewImage(options); idle() }
    /**
     * Looked up on every access, so after the preview closes it throws instead of returning a
     * stale page.
     */
    private val preview: UniPage get() = home.getDialogPages().first { it.route == "uni:previewImage" }
    private fun indicator() = preview.byClass("uni-preview-image-number-indicator").single().textContent
    private fun mask(i: Int) = preview.byClass("uni-preview-image-patch")[i]
    /**
     * touchend gets an empty first touch list and the point as its second list; every other type
     * gets the point as its only list.
     */
    private fun touch(el: UniElement, type: String, x: Number, y: Number = 300) {
        val t = _uA(UniTouch(clientX = x, clientY = y))
        el.dispatchEvent(type, if (type == "touchend") UniTouchEvent(type, _uA(), t) else UniTouchEvent(type, t))
    }
    private fun tap(el: UniElement, x: Number = 100) { touch(el, "touchstart", x); touch(el, "touchend", x); idle() }
    /**
     * Reads image item 1, which is the current image in the zoom test.
     */
    private fun transform() = preview.byClass("uni-preview-image-item")[1].style.getPropertyValue("transform")

    @Test
    fun opensOnTheCurrentImageWithItsIndicator() {
        open(PreviewImageOptions(urls, 1, success = { results.add(it.errMsg) }))
        assertEquals(listOf<Any?>("previewImage:ok"), results)
        assertEquals(urls, UTSArray(preview.byClass("uni-preview-image-item").map { it.getAttribute("src") }))
        // current is a 0-based index, and the indicator shows it 1-based out of the total: 1
        // becomes "2/3".
        assertEquals("2/3", indicator())
        assertEquals(1, preview.body.all().first { it.tagName == "SWIPER" }.getAttribute("current"))
    }

    @Test
    fun aSwipeChangesTheCurrentImage() {
        open(PreviewImageOptions(urls, 1))
        // Dragging left from x = 300 to x = 100 advances from index 1 to index 2.
        touch(mask(1), "touchstart", 300)
        touch(mask(1), "touchmove", 200)
        touch(mask(1), "touchend", 100)
        idle()
        assertEquals("3/3", indicator())
        assertEquals(2, preview.body.all().first { it.tagName == "SWIPER" }.getAttribute("current"))
    }

    @Test
    fun aSingleTapClosesThePage() {
        open(PreviewImageOptions(urls, 1))
        tap(mask(1))
        // The page is not expected to be closed until after a 250 ms wait following the tap.
        idleFor(250)
        assertTrue(home.getDialogPages().isEmpty())
    }

    @Test
    fun aDoubleTapZoomsAndAnotherRestores() {
        open(PreviewImageOptions(urls, 1))
        // Two taps in a row are a double tap and zoom the item to scale(2). The 400 ms real sleep
        // keeps the next pair from counting together with these taps.
        tap(mask(1)); tap(mask(1))
        assertTrue(transform(), transform().endsWith("scale(2)"))
        Thread.sleep(400)
        tap(mask(1)); tap(mask(1))
        idleFor(250)
        assertTrue(transform(), transform().endsWith("scale(1)"))
        // The preview is still open, so neither double tap was taken as a single tap that closes
        // it.
        assertEquals(1, home.getDialogPages().size)
    }

    @Test
    fun saveImageDownloadsSavesAndToasts() {
        val bytes = byteArrayOf(7, 8, 9)
        // Port 0 lets the system choose a free port. The server answers /pic.png with the three
        // bytes.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/pic.png") { ex -> ex.sendResponseHeaders(200, bytes.size.toLong()); ex.responseBody.use { it.write(bytes) } }
        server.start()
        try {
            open(PreviewImageOptions(_uA("http://127.0.0.1:${server.address.port}/pic.png")))
            touch(mask(0), "touchstart", 100)
            // Holding the touchstart for 400 ms is a long press, which opens the action sheet
            // containing "Save Image".
            idleFor(400)
            click(topPage.byText("Save Image"))
            // The download runs off the main thread, so this polls up to 250 times at 20 ms each
            // (about 5 s) for the toast.
            repeat(250) { if (ShadowToast.getLatestToast() == null) { Thread.sleep(20); idle() } }
        } finally { server.stop(0) }
        assertEquals("Image saved to album successfully", ShadowToast.getTextOfLatestToast())
        val album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // The pictures directory must hold exactly one file, and its bytes must match the ones
        // served.
        assertArrayEquals(bytes, album.listFiles()!!.single().readBytes())
    }

    @Test
    fun longPressActionGivesTapIndexAndIndex() {
        // current is 2. Choosing "B" (item 1) gives tapIndex 1 and index 2, and complete receives
        // a JSON object whose type is "success".
        open(PreviewImageOptions(urls, 2, longPressActions = LongPressActionsOptions(_uA("A", "B"),
            success = { results.add(listOf(it.tapIndex, it.index)) }, complete = { results.add((it as UTSJSONObject)["type"]) })))
        touch(mask(2), "touchstart", 100)
        idleFor(400)
        click(topPage.byText("B"))
        assertEquals(listOf<Any?>(listOf(1, 2), "success"), results)
    }

    @Test
    fun closePreviewImageClosesTheOpenPreview() {
        open(PreviewImageOptions(urls))
        closePreviewImage(ClosePreviewImageOptions(success = { results.add(it.errMsg) }))
        idle()
        assertEquals(listOf<Any?>("closePreviewImage:ok"), results)
        assertTrue(home.getDialogPages().isEmpty())
    }

    @Test
    fun currentAsUrlOrOutOfRange() {
        // current may also be given as a URL; here it is the third URL, hence "3/3".
        open(PreviewImageOptions(urls, urls[2]))
        assertEquals("3/3", indicator())
        closePreviewImage(ClosePreviewImageOptions())
        // Index 5 is out of range for three images, so the first dot of the default indicator is
        // the active one.
        open(PreviewImageOptions(urls, 5, indicator = "default"))
        assertEquals(listOf(true, false, false), preview.byClass("uni-preview-image-default-indicator").map { it.classList.contains("uni-preview-image-default-indicator-active") })
    }

    @Test
    fun cancelledSheetAndClosingNothingFail() {
        open(PreviewImageOptions(urls, longPressActions = LongPressActionsOptions(_uA("A"),
            fail = { results.add(it.errCode) }, complete = { results.add((it as UTSJSONObject)["type"]) })))
        touch(mask(0), "touchstart", 100)
        idleFor(400)
        // Cancelling the sheet gives fail with 1101001, then complete with type "fail". The first
        // closePreviewImage then closes the preview, and the second finds nothing open and fails.
        click(topPage.byClass("uni-action-sheet__cancel").single())
        closePreviewImage(ClosePreviewImageOptions())
        closePreviewImage(ClosePreviewImageOptions(fail = { results.add(it.errMsg) }))
        assertEquals(listOf<Any?>(1101001, "fail", "no preview image is open"), results)
    }
}
