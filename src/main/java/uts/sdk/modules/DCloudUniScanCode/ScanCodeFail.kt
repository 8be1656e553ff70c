/*
 * Scan error preset with subject uni-scanCode and message scanCode:fail.
 */
package uts.sdk.modules.DCloudUniScanCode

import io.dcloud.uniapp.UniError

open class ScanCodeFail : UniError {
    constructor() : super() {
        this.errSubject = "uni-scanCode"
        this.errMsg = "scanCode:fail"
    }
}
