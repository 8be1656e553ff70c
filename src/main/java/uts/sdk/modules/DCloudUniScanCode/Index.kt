/*
 * Starts a scan by opening the uni:scanCode dialog page and passing its result back to the
 * caller's callbacks through a pair of global events. Both event names share one id built from the
 * time and a random number, so concurrent scans keep their listeners apart. The page receives the
 * event names and options in its query string. The listeners turn the event payloads into
 * ScanCodeSuccess or ScanCodeFail and then call complete.
 */
package uts.sdk.modules.DCloudUniScanCode

import io.dcloud.uniapp.extapi.`$off` as off
import io.dcloud.uniapp.extapi.`$on` as on
import io.dcloud.uniapp.extapi.openDialogPage
import io.dcloud.uniapp.framework.extapi.OpenDialogPageOptions
import io.dcloud.uts.Date
import io.dcloud.uts.Math
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.times
import io.dcloud.uts.toString

fun scanCode(options: ScanCodeOptions?) {
    val uuidDate = Date.now()
    val uuidRandom = Math.floor(Math.random() * 1e7)
    // Both numbers are written in base 10 and joined, so a time of 1000 and a random value of 42
    // give "100042".
    val uuid = "${uuidDate.toString(10)}${uuidRandom.toString(10)}"
    val baseEventName = "uni_scan_code_" + uuid
    val successEventName = "$baseEventName" + "_success"
    val failEventName = "$baseEventName" + "_fail"
    val onlyFromCamera: Boolean = options?.onlyFromCamera ?: false
    var scanTypeValue = ""
    // The scan types are joined with commas, so ["barCode","qrCode"] gives "barCode,qrCode".
    options?.scanType?.forEach(fun(item: String, index: Number) {
        scanTypeValue += if (numberEquals(index, 0)) {
            item
        } else {
            ",$item"
        }
    })
    // A null or empty scanType leaves the scanType parameter out of the URL.
    val scanTypeQuery = if (scanTypeValue.length == 0) {
        ""
    } else {
        "&scanType=$scanTypeValue"
    }
    on(successEventName, fun(result: UTSJSONObject) {
        // The payload must hold string values for result and scanType, or these casts throw.
        val res = ScanCodeSuccess(result.get("result") as String, result.get("scanType") as String)
        options?.success?.invoke(res)
        options?.complete?.invoke(res)
    })
    on(failEventName, fun(result: UTSJSONObject) {
        val res = ScanCodeFail()
        options?.fail?.invoke(res)
        options?.complete?.invoke(res)
    })

    // The callback passed here removes both listeners.
    val openDialogPageOptions = OpenDialogPageOptions("uni:scanCode?successEventName=$successEventName&failEventName=$failEventName&onlyFromCamera=$onlyFromCamera$scanTypeQuery", "zoom-fade-out", null, null, null, true, null, fun(err){
        off(successEventName,null)
        off(failEventName,null)
    },null);
    openDialogPage(openDialogPageOptions);
}
