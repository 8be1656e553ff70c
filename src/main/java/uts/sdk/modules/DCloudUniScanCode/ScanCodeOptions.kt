/*
 * Carries one scan request: the accepted code formats, whether only the camera may be used, and
 * the success, fail and complete callbacks, each of them nullable.
 */
package uts.sdk.modules.DCloudUniScanCode

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class ScanCodeOptions (
    scanType: UTSArray<String>? = null,
    onlyFromCamera: Boolean? = null,
    success: ((result: ScanCodeSuccess) -> Unit)? = null,
    fail: ((error: ScanCodeFail) -> Unit)? = null,
    complete: ((result: Any) -> Unit)? = null
): UTSObject() {
    open var scanType: UTSArray<String>? = null;
    open var onlyFromCamera: Boolean? = null;
    open var success: ((result: ScanCodeSuccess) -> Unit)? = null;
    open var fail: ((error: ScanCodeFail) -> Unit)? = null;
    /** complete receives the ScanCodeSuccess or the ScanCodeFail that success or fail got. */
    open var complete: ((result: Any) -> Unit)? = null;
    /**
     * Copies each constructor argument into its open var, so any argument a caller leaves out
     * stays null.
     */
    init {
        this.scanType = scanType;
        this.onlyFromCamera = onlyFromCamera;
        this.success = success;
        this.fail = fail;
        this.complete = complete;
    }
}
