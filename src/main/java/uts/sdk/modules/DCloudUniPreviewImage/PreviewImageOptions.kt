package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

/**
 * Options for the preview image API
 */
open class PreviewImageOptions (
    /**
     * Urls of the images to preview
     */
    @JsonNotNull
    var urls: UTSArray<String>,
    /**
     * The image shown first: its index in urls, or its url; the first image otherwise
     */
    var current: Any? = null,
    /**
     * "number" (current/total at the top), "default" (dots at the bottom) or "none"
     */
    var indicator: String? = null,
    /**
     * Swipe past the last image back to the first
     */
    var loop: Boolean? = null,
    /**
     * The action sheet shown on a long press; "Save Image" when not given
     */
    var longPressActions: LongPressActionsOptions? = null,
    /**
     * Preview image success callback
     */
    var success: ((result: PreviewImageSuccess) -> Unit)? = null,
    /**
     * Preview image fail callback
     */
    var fail: ((error: IPreviewImageError) -> Unit)? = null,
    /**
     * Preview image complete callback
     */
    var complete: ((result: Any) -> Unit)? = null,
) : UTSObject()
