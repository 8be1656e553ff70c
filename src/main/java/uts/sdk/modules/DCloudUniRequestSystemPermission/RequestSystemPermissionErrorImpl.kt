/*
 * Builds the module's fail result from an error code, setting the subject to
 * "uni-requestSystemPermission" and taking the message from RequestSystemPermissionUniErrors, or
 * an empty string for an unknown code.
 */
package uts.sdk.modules.DCloudUniRequestSystemPermission

import io.dcloud.uniapp.UniError

open class RequestSystemPermissionErrorImpl : UniError, RequestSystemPermissionFail {
    constructor(errCode: Number) : super() {
        this.errSubject = "uni-requestSystemPermission"
        this.errCode = errCode
        this.errMsg = RequestSystemPermissionUniErrors.get(errCode) ?: "";
    }
}
