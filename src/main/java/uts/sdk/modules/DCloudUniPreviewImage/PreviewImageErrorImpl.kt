package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uniapp.UniError
import io.dcloud.uts.Map
import io.dcloud.uts._uA

/**
 * The error subject of this module's errors.
 */
val UniErrorPreviewImage = "uni-previewImage"

/**
 * PreviewImage raises 1101003 when the page cannot open, and ClosePreviewImage raises 1101002.
 */
val PreviewImageUniErrors = Map<Number, String>(
    _uA(
        _uA(
            1101001,
            "long press action failed or was cancelled"
        ),
        _uA(
            1101002,
            "no preview image is open"
        ),
        _uA(
            1101003,
            "the preview page could not be opened"
        )
    )
)

/**
 * errMsg comes from PreviewImageUniErrors; a code with no entry gets an empty errMsg.
 */
open class PreviewImageErrorImpl : UniError, IPreviewImageError {
    // The subject comes from the caller; this module passes UniErrorPreviewImage.
    constructor(errCode: Number, errSubject: String) : super() {
        this.errSubject = errSubject
        this.errCode = errCode
        this.errMsg = PreviewImageUniErrors.get(errCode) ?: ""
    }
}
