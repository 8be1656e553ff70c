/*
 * Accepts a scan type given as one string or as an array, where each entry must be "barCode" or
 * "qrCode"; any other value type returns false.
 */
package uts.sdk.modules.DCloudUniScanCode

import io.dcloud.uts.UTSArray

internal val isSupportedScanType = fun(scanType: Any): Boolean {
    val isArray = scanType is UTSArray<*>
    if (scanType !is String && !isArray) {
        return false;
    } else if (isArray) {
        val scanTypeArray = scanType as UTSArray<String>
        // An empty array keeps this true.
        var isValid = true
        scanTypeArray.forEach(fun(item: String){
            if(item != "barCode" && item != "qrCode"){
                isValid = false
            }
        })
        return isValid
    } else {
        return scanType == "barCode" || scanType == "qrCode";
    }

}
