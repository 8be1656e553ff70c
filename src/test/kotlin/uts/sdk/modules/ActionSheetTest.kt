/*
 * Checks the action sheet dialog. Tapping a row reports that row's index and closes the sheet. The
 * cancel button and the mask both fail with the same message and close it.
 */
package uts.sdk.modules

import io.dcloud.uniapp.extapi.showActionSheet
import io.dcloud.uniapp.vue._cE
import io.dcloud.uts._uA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import uts.sdk.modules.DCloudUniActionSheet.ShowActionSheetOptions
import uts.sdk.modules.DCloudUniActionSheet.UniActionSheetExtApiPagesRegister

class ActionSheetTest : HostTest() {
    private val results = ArrayList<Any>()

    @Before
    fun open() {
        UniActionSheetExtApiPagesRegister().register()
        val home = openPage { _cE("view") }
        // The second argument is the item colour, which is checked on row B below; success records
        // tapIndex and fail records errMsg into results.
        showActionSheet(ShowActionSheetOptions(_uA("A", "B", "C"), "#ff0000", success = { results.add(it.tapIndex) }, fail = { results.add(it.errMsg) }))
        idle()
        // The sheet opens as one dialog page over the home page.
        assertEquals(1, home.getDialogPages().size)
    }

    @Test
    fun tappingARowGivesItsIndexAndCloses() {
        val rows = topPage.byClass("uni-action-sheet__item")
        assertEquals(listOf("A", "B", "C"), rows.map { it.textContent })
        assertEquals("#ff0000", rows[1].style.getPropertyValue("color"))
        click(rows[1])
        assertEquals(listOf<Any>(1), results)
        // After the tap, no dialog page is left over the home page.
        assertEquals(0, topPage.getDialogPages().size)
    }

    @Test
    fun cancelAndMaskFailAndClose() {
        click(topPage.byClass("uni-action-sheet__cancel").single())
        // A second sheet, opened after the first one closed, tests the mask in the same way.
        showActionSheet(ShowActionSheetOptions(_uA("A"), fail = { results.add(it.errMsg) }))
        idle()
        click(topPage.byClass("uni-action-sheet__mask").single())
        assertEquals(listOf<Any>("showActionSheet:fail cancel", "showActionSheet:fail cancel"), results)
        assertTrue(topPage.getDialogPages().isEmpty())
    }
}
