package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * Success result for close preview image
 */
open class ClosePreviewImageSuccess (
	@JsonNotNull
    var errMsg: String,
) : UTSObject()
