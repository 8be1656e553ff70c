package uts.sdk.modules.DCloudUniScanCode

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * The decoded text and its format name, e.g. "QR_CODE" or "CODE_128".
 */
open class ScanCodeSuccess (
    result: String,
    scanType: String,
) : UTSObject() {
    @JsonNotNull
    open var result: String = result;
    /**
     * The format of this one decoded result, not the list of formats that were asked for.
     */
    @JsonNotNull
    open var scanType: String = scanType;
}
