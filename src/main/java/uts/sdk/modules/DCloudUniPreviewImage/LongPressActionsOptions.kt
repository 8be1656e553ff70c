/*
 * Holds the arguments for a long-press action request: the required itemList, an optional
 * itemColor, and success, fail and complete callbacks that all default to null.
 */
package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class LongPressActionsOptions(
    @JsonNotNull
    var itemList: UTSArray<String>,
    var itemColor: String? = null,
    var success: ((result: LongPressActionsSuccessResult) -> Unit)? = null,
    var fail: ((error: IPreviewImageError) -> Unit)? = null,
    var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
