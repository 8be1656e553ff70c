package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uts.UTSObject

/**
 * Options for the close preview image API
 */
open class ClosePreviewImageOptions (
	/**
	 * Close preview image success callback
	 */
    var success: ((result: ClosePreviewImageSuccess) -> Unit)? = null,
	/**
	 * Close preview image fail callback
	 */
    var fail: ((error: IPreviewImageError) -> Unit)? = null,
	/**
	 * Close preview image complete callback
	 */
    var complete: ((result:Any)->Unit)? = null,
) : UTSObject()
