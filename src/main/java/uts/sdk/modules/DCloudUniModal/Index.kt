package uts.sdk.modules.DCloudUniModal

import io.dcloud.uniapp.UniError
import io.dcloud.uniapp.extapi.`$off` as off
import io.dcloud.uniapp.extapi.`$on` as on
import io.dcloud.uniapp.extapi.openDialogPage
import io.dcloud.uniapp.framework.extapi.OpenDialogPageFail
import io.dcloud.uniapp.framework.extapi.OpenDialogPageOptions
import io.dcloud.uts.Date
import io.dcloud.uts.Math
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.encodeURIComponent
import io.dcloud.uts.times
import io.dcloud.uts.toString

/**
 * Opens the uni:uniModal dialog page with what it shows in the query. Each call gets its own event
 * name, so overlapping modals don't receive each other's taps; the page emits it once with the
 * tapped button and closes.
 */
val showModal = fun(options: ShowModalOptions) {
    val uuidDate = Date.now()
    // The random part is 0 to 9999999 and is appended unpadded. For example, now 1000 and random
    // 42 give "100042".
    val uuidRandom = Math.floor(Math.random() * 1e7)
    val uuid = "${uuidDate.toString(10)}${uuidRandom.toString(10)}"
    val successEventName = "uni_modal_" + uuid + "_success"
    // Only the options that were given go into the query; the page has its own defaults. Values are
    // encoded, since titles and contents may hold '&', '=' or '?'.
    var query = "successEventName=$successEventName"
    val params: Array<Pair<String, Any?>> = arrayOf(
        "title" to options.title,
        "content" to options.content,
        "showCancel" to options.showCancel,
        "cancelText" to options.cancelText,
        "cancelColor" to options.cancelColor,
        "confirmText" to options.confirmText,
        "confirmColor" to options.confirmColor,
        "editable" to options.editable,
        "placeholderText" to options.placeholderText
    )
    // Only null options are skipped; false and 0 still go in, as "false" and "0".
    params.forEach { (key, value) ->
        if (value != null) {
            query += "&$key=" + encodeURIComponent(value.toString())
        }
    }
    // The listener is registered before the page opens, so the page's single emission always finds
    // it.
    on(successEventName, fun(result: UTSJSONObject) {
        // The page must send cancel and confirm as Booleans and content as a string or null; any
        // other type makes the cast throw.
        val res = ShowModalSuccessImpl(result["cancel"] as Boolean, result["confirm"] as Boolean, result["content"] as String?)
        options.success?.invoke(res)
        options.complete?.invoke(res)
    })
    // The page removes the listener when it unloads; if it cannot open, it is removed here and the
    // caller hears fail and complete.
    val openDialogPageOptions = OpenDialogPageOptions("uni:uniModal?$query", "fade", null, true, null, null, null, fun(err: OpenDialogPageFail){
        // Only this call's event name is unregistered; other open modals keep their listeners.
        off(successEventName, null)
        val res = UniError()
        res.errSubject = "uni-showModal"
        res.errMsg = "showModal:fail " + err.errMsg
        options.fail?.invoke(res)
        options.complete?.invoke(res)
    }, null)
    openDialogPage(openDialogPageOptions)
}
