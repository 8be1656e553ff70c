/*
 * Builds a login error with a fixed subject. The message comes first from uniVerifyErrors for the
 * code, then from the errMsg passed in, and else is empty.
 */
package uts.sdk.modules.DCloudUniVerify

import io.dcloud.uniapp.SourceError
import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSError

open class UniVerifyManagerLoginFailImpl : UniError, UniVerifyManagerLoginFail {
    override lateinit var errCode: Number;
    constructor(errCode: Number, errMsg: String? = null, cause: SourceError? = null) : super() {
        this.errSubject = uniVerifyErrorSubject
        this.errCode = errCode
        this.errMsg = uniVerifyErrors.get(errCode) ?: errMsg ?: ""
        // A non-UTSError cause throws here.
        if (cause != null) {
            this.cause = cause as UTSError
        }
    }
}
