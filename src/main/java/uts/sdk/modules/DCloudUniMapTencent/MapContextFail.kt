/*
 * Error shape given to fail callbacks; extends IUniError with a numeric errCode.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.IUniError

interface MapContextFail:IUniError{
    var errCode:Number
}
