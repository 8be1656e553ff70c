/*
 * Tests showModal. Each test registers the modal's dialog page, opens an empty page for it to
 * attach to, and then interacts with the rendered modal. open() sends both success and complete to
 * `results`, and result() then asserts that they received the same object and that no dialog page
 * is left. Tests close the modal in four ways: with the confirm button, with the cancel button, by
 * typing into the editable input and confirming, and with the page's backPress hook. A final test
 * calls showModal with no page open and expects a failure.
 */
package uts.sdk.modules

import io.dcloud.uniapp.UniError
import io.dcloud.uniapp.extapi.showModal
import io.dcloud.uniapp.framework.OnBackPressOptions
import io.dcloud.uniapp.framework.pageStack
import io.dcloud.uniapp.runtime.UniInputEvent
import io.dcloud.uniapp.runtime.UniInputEventDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import uts.sdk.modules.DCloudUniModal.ShowModalOptions
import uts.sdk.modules.DCloudUniModal.ShowModalSuccess
import uts.sdk.modules.DCloudUniModal.UniModalExtApiPagesRegister

class ModalTest : HostTest() {
    private val results = ArrayList<Any>()

    @Before
    fun register() = UniModalExtApiPagesRegister().register()

    private fun open(options: ShowModalOptions) {
        // The success and complete callbacks are overwritten here, so any callbacks set in the
        // options a test passes in are replaced.
        options.success = { results.add(it) }
        options.complete = { results.add(it) }
        // The page has no content; it only gives the modal dialog page a parent, without which
        // showModal fails, as the last test shows.
        openPage { null }
        showModal(options)
        idle()
    }

    /** The one success result (also handed to complete), after which the modal is closed. */
    private fun result(): ShowModalSuccess {
        assertEquals(2, results.size)
        assertSame(results[0], results[1])
        assertTrue(pageStack.last().getDialogPages().isEmpty())
        return results[0] as ShowModalSuccess
    }

    @Test
    fun confirmGivesSuccessWithConfirmTrue() {
        // The content contains & and ?, and the test checks that they appear unchanged as text.
        open(ShowModalOptions(title = "Delete?", content = "a & b = c?"))
        assertEquals("Delete?", topPage.byClass("uni-modal-title").single().textContent)
        assertEquals("a & b = c?", topPage.byClass("uni-modal-content").single().textContent)
        click(topPage.byText("确定"))
        val res = result()
        // content is null when the modal is not editable.
        assertEquals(listOf(true, false, "showModal:ok", null), listOf(res.confirm, res.cancel, res.errMsg, res.content))
    }

    @Test
    fun cancelGivesSuccessWithCancelTrue() {
        open(ShowModalOptions(title = "Delete?", content = "sure"))
        click(topPage.byText("取消"))
        val res = result()
        assertEquals(listOf(false, true), listOf(res.confirm, res.cancel))
    }

    @Test
    fun editableReturnsTheTypedText() {
        open(ShowModalOptions(title = "Name", content = "old", editable = true, placeholderText = "your name"))
        // An editable modal renders an input whose value starts as `content` and whose placeholder
        // is placeholderText.
        val input = topPage.body.querySelector("input")!!
        assertEquals(listOf("old", "your name"), listOf(input.getAttribute("value"), input.getAttribute("placeholder")))
        // The input event is dispatched straight to the element, and the idle() lets the modal
        // store the new text before confirm reads it.
        input.dispatchEvent("input", UniInputEvent("input", UniInputEventDetail("new name")))
        idle()
        click(topPage.byText("确定"))
        assertEquals("new name", result().content)
    }

    @Test
    fun withoutCancelButtonCustomConfirmAndBackPressCancels() {
        open(ShowModalOptions(content = "x", showCancel = false, confirmText = "OK", confirmColor = "#ff0000"))
        // The options give no title, so no title element is rendered, and showCancel = false
        // leaves out the cancel button.
        assertTrue(topPage.byClass("uni-modal-cancel").isEmpty() && topPage.byClass("uni-modal-title").isEmpty())
        assertEquals("#ff0000", topPage.byText("OK").style.getPropertyValue("color"))
        // Running the page's backPress hook closes the modal as a cancel.
        topPage.instance!!.callHooks("backPress", OnBackPressOptions())
        idle()
        assertTrue(result().cancel)
    }

    @Test
    fun withNoPageOpenFailThenComplete() {
        val calls = ArrayList<Any>()
        // No openPage call is made, so the dialog cannot open: fail and complete receive the same
        // UniError, and success is never called.
        showModal(ShowModalOptions(title = "t", success = { calls.add(it) }, fail = { calls.add(it) }, complete = { calls.add(it) }))
        assertEquals(2, calls.size)
        assertSame(calls[0], calls[1])
        assertEquals("showModal:fail openDialogPage:fail no page is open", (calls[0] as UniError).errMsg)
    }
}
