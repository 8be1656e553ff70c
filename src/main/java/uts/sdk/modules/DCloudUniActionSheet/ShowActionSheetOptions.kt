package uts.sdk.modules.DCloudUniActionSheet

import io.dcloud.uniapp.UniError
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

/**
 * Options of showActionSheet: one row per itemList entry, drawn in itemColor.
 */
open class ShowActionSheetOptions(
    @JsonNotNull
    open var itemList: UTSArray<String>,
    open var itemColor: String? = null,
    open var success: ((result: ShowActionSheetSuccess) -> Unit)? = null,
    open var fail: ((result: ShowActionSheetFail) -> Unit)? = null,
) : UTSObject()

/**
 * tapIndex is the index in itemList of the tapped row.
 */
open class ShowActionSheetSuccess(
    @JsonNotNull
    open var tapIndex: Number,
) : UTSObject()

/**
 * Reported when the sheet is closed through the cancel row or the mask.
 */
open class ShowActionSheetFail : UniError {
    /**
     * errCode is 1 for every fail. showActionSheet passes "showActionSheet:fail" when the page
     * cannot open. Otherwise the cancel message stands.
     */
    constructor(errMsg: String = "showActionSheet:fail cancel") : super() {
        this.errSubject = "uni-showActionSheet"
        this.errCode = 1
        this.errMsg = errMsg
    }
}
