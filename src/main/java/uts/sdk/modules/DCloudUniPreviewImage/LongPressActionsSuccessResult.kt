/*
 * Result passed to a long-press success callback, carrying two required numbers, tapIndex and
 * index.
 */
package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class LongPressActionsSuccessResult(
    @JsonNotNull
    var tapIndex: Number,
    @JsonNotNull
    var index: Number
) : UTSObject()
