/*
 * Turns a showActionSheet call into a dialog page. It registers success and fail listeners under
 * event names unique to the call, then opens uni:actionSheet with those names, the colour and the
 * items in its query. If the page cannot open, it removes both listeners before reporting.
 */
package uts.sdk.modules.DCloudUniActionSheet

import io.dcloud.uniapp.extapi.`$off` as off
import io.dcloud.uniapp.extapi.`$on` as on
import io.dcloud.uniapp.extapi.openDialogPage
import io.dcloud.uniapp.framework.extapi.OpenDialogPageOptions
import io.dcloud.uts.Date
import io.dcloud.uts.JSON
import io.dcloud.uts.Math
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.encodeURIComponent
import io.dcloud.uts.times
import io.dcloud.uts.toString

/**
 * Opens uni:actionSheet with per-call event names, so overlapping sheets don't receive each other's
 * results; the page reports the tapped row or the cancel through them.
 */
val showActionSheet = fun(options: ShowActionSheetOptions) {
    // The id joins the current time in milliseconds and a random whole number below 10,000,000,
    // both in base 10; e.g. time 1000 and random 42 give "100042".
    val uuid = "${Date.now().toString(10)}${Math.floor(Math.random() * 1e7).toString(10)}"
    val successEventName = "uni_action_sheet_" + uuid + "_success"
    val failEventName = "uni_action_sheet_" + uuid + "_fail"
    // The page must send a numeric tapIndex; the fail listener ignores whatever it is sent.
    on(successEventName, fun(result: UTSJSONObject) {
        options.success?.invoke(ShowActionSheetSuccess(result.get("tapIndex") as Number))
    })
    on(failEventName, fun(_: UTSJSONObject?) {
        options.fail?.invoke(ShowActionSheetFail())
    })
    val itemColor = encodeURIComponent(options.itemColor ?: "#000000")
    // Both values are URL-encoded, so quotes, commas or '#' in the JSON or the colour cannot break
    // the query.
    val itemList = encodeURIComponent(JSON.stringify(options.itemList))
    openDialogPage(OpenDialogPageOptions("uni:actionSheet?successEventName=$successEventName&failEventName=$failEventName&itemColor=$itemColor&itemList=$itemList", "none", fail = fun(_){
        // The page's onUnload never runs when it never opens, so the listeners are dropped here.
        off(successEventName, null)
        off(failEventName, null)
        options.fail?.invoke(ShowActionSheetFail("showActionSheet:fail"))
    }))
}
