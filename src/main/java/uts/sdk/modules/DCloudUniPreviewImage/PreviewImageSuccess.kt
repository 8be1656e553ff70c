package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * Success result for preview image
 */
open class PreviewImageSuccess (
	@JsonNotNull
    var errMsg: String,
) : UTSObject()
