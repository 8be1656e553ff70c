package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uniapp.IUniError

/**
 * Preview image error interface
 */
interface IPreviewImageError : IUniError {
    /**
     * Error code
     */
    var errCode: Number
}
