/*
 * Tests the picker component. tapPicker mounts a picker whose default slot is the text "pick" and
 * then clicks that text, which opens the "uni:picker" dialog page. turn() sends a change event to
 * that page's picker-view, the same as the user scrolling its columns, and tap() presses a header
 * button or the mask. The handlers record change values, [column, value] pairs for column changes,
 * and the string "cancel" in `events`. This lets each test compare what the picker reported for
 * each mode: selector, multiSelector, time and date.
 */
package uts.sdk.modules

import io.dcloud.uniapp.framework.routes
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniPickerViewChangeEvent
import io.dcloud.uniapp.runtime.UniPickerViewChangeEventDetail
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._cV
import io.dcloud.uts.Date
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import uts.sdk.modules.DCloudUniPicker.UniPickerChangeEvent
import uts.sdk.modules.DCloudUniPicker.UniPickerColumnChangeEvent
import uts.sdk.modules.DCloudUniPicker.UniPickerComponentClass
import uts.sdk.modules.DCloudUniPicker.UniPickerExtApiPagesRegister

class PickerTest : HostTest() {
    val events = ArrayList<Any?>()

    @Before
    fun register() = UniPickerExtApiPagesRegister().register()

    /** Mounts <picker> with the props on a test page and taps it. */
    fun tapPicker(vararg props: Pair<String, Any?>) {
        val page = openPage {
            // Each handler turns its event into a plain value, so tests can compare `events` with
            // literal lists.
            _cV(UniPickerComponentClass, _uM(*props, "onChange" to { e: UniPickerChangeEvent -> events.add(e.detail.value) },
                "onColumnchange" to { e: UniPickerColumnChangeEvent -> events.add(listOf(e.detail.column, e.detail.value)) },
                "onCancel" to { _: Any? -> events.add("cancel") }), _uM("default" to { _uA(_cE("text", null, "pick")) }))
        }
        click(page.byText("pick"))
    }

    fun turn(vararg index: Int) {
        // Takes the first PICKER-VIEW on the current top page, which is the opened picker page.
        val view = topPage.body.all().first { it.tagName == "PICKER-VIEW" }
        // The indices are wrapped as Numbers in a UTSArray to form the change event's detail
        // value.
        view.dispatchEvent("change", UniPickerViewChangeEvent("change", UniPickerViewChangeEventDetail(UTSArray(index.map { it as Number }))))
        idle()
    }

    fun tap(cls: String) = click(topPage.byClass(cls).first())


    fun texts(): List<String?> = topPage.byClass("uni-picker__view-item").map { it.textContent }

    @Test
    fun tappingPickerOpensItsPageWithTheOptions() {
        tapPicker("range" to _uA("A", "B", "C"))
        // After the tap, the top page is the picker page itself.
        assertEquals("uni:picker", topPage.route)
        assertEquals(listOf("A", "B", "C"), texts())
        assertEquals(listOf("Cancel", "OK"), listOf(topPage.byClass("uni-picker__header-btn-cancel").first().textContent, topPage.byClass("uni-picker__header-btn-ok").first().textContent))
        // Once 400 ms have passed, the picker page has no dialog pages of its own.
        idleFor(400)
        assertEquals(0, topPage.getDialogPages().size)
    }

    @Test
    fun aFailedOpenLeavesTheNextTapItsOptions() {
        // With its route removed, the first tap cannot open the picker page. The route is restored
        // before the second tap, which must still show the options from the first.
        val route = routes.remove("uni:picker")!!
        tapPicker("range" to _uA("A", "B"))
        routes["uni:picker"] = route
        click(topPage.byText("pick"))
        assertEquals(listOf("A", "B"), texts())
    }

    @Test
    fun selectorPickingTheThirdGivesChangeWith2() {
        tapPicker("mode" to "selector", "range" to _uA("A", "B", "C"))
        // Index 2 is "C". Confirming with OK reports the index 2, not the text.
        turn(2)
        tap("uni-picker__header-btn-ok")
        assertEquals(listOf<Any?>(2), events)
    }

    @Test
    fun multiSelectorGivesColumnchangeWhileTurningAndTheIndexArray() {
        // The initial value is [0, 1]. turn(0, 2) changes only column 1 (from 1 to 2), so column
        // change reports [1, 2], and OK then reports the whole index array [0, 2].
        tapPicker("mode" to "multiSelector", "range" to _uA(_uA("a", "b"), _uA("x", "y", "z")), "value" to _uA(0, 1))
        turn(0, 2)
        tap("uni-picker__header-btn-ok")
        assertEquals(listOf<Any?>(listOf(1, 2), _uA(0, 2)), events)
    }

    @Test
    fun timeGivesHoursAndMinutes() {
        tapPicker("mode" to "time", "value" to "09:05")
        // The "HH:MM" value is split into hour and minute indices, so "09:05" becomes [9, 5].
        assertEquals(_uA(9, 5), topPage.body.all().first { it.tagName == "PICKER-VIEW" }.getAttribute("value"))
        turn(14, 30)
        tap("uni-picker__header-btn-ok")
        // The chosen indices are formatted back into zero-padded "HH:MM".
        assertEquals(listOf<Any?>("14:30"), events)
    }

    @Test
    fun timeMinutesFollowTheValuesHourNotTheClocks() {
        val h = Date().getHours().toInt()
        fun hh(x: Int) = x.toString().padStart(2, '0')
        // For example, at 10 o'clock the range is 00:00–10:20 and the value is 09:40. Minute 40 is
        // allowed for hour 9, even though hour 10 allows only up to :20. If the minutes were
        // limited by the clock's hour, OK would not give back the value unchanged. At midnight, a
        // fixed range is used instead.
        val (start, end, value) = if (h > 0) listOf("00:00", hh(h) + ":20", hh(h - 1) + ":40") else listOf("00:30", "23:59", "01:10")
        tapPicker("mode" to "time", "value" to value, "start" to start, "end" to end)
        tap("uni-picker__header-btn-ok")
        assertEquals(listOf<Any?>(value), events)
    }

    @Test
    fun dateStaysWithinStartAndEnd() {
        tapPicker("mode" to "date", "value" to "2022-05-20", "start" to "2020-03-10", "end" to "2025-06-15")
        // The expected change value equals the start date, so these indices cannot give a date
        // before 2020-03-10.
        turn(0, 0, 19)
        tap("uni-picker__header-btn-ok")
        assertEquals(listOf<Any?>("2020-03-10"), events)
    }

    @Test
    fun dateValueOutsideTheBoundsOpensAtTheNearestBound() {
        // The value lies before the start, so OK reports the start date. The idleFor(400) lets
        // this picker close before the second one opens, and the second one's value lies after the
        // end, so OK reports the end date.
        tapPicker("mode" to "date", "value" to "2019-01-01", "start" to "2020-03-10", "end" to "2025-06-15")
        tap("uni-picker__header-btn-ok")
        idleFor(400)
        tapPicker("mode" to "date", "value" to "2025-12-31", "start" to "2020-03-10", "end" to "2025-06-15")
        tap("uni-picker__header-btn-ok")
        assertEquals(listOf<Any?>("2020-03-10", "2025-06-15"), events)
    }

    @Test
    fun cancelAndMaskGiveCancelEachTime() {
        tapPicker("range" to _uA("A"))
        tap("uni-picker__header-btn-cancel")
        // Waits for the first picker page to close before tapping "pick" again; the second picker
        // is then dismissed through its mask.
        idleFor(400)
        click(topPage.byText("pick"))
        tap("uni-picker__mask")
        assertEquals(listOf<Any?>("cancel", "cancel"), events)
    }
}
