/*
 * Builds a pre-login error the same way as the login error: the message is taken from
 * uniVerifyErrors for the code, else from the errMsg passed in, else left empty.
 */
package uts.sdk.modules.DCloudUniVerify

import io.dcloud.uniapp.SourceError
import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSError

open class UniVerifyManagerPreLoginFailImpl : UniError, UniVerifyManagerPreLoginFail {
    override lateinit var errCode: Number;
    constructor(errCode: Number, errMsg: String? = null, cause: SourceError? = null) : super() {
        this.errSubject = uniVerifyErrorSubject
        this.errCode = errCode
        this.errMsg = uniVerifyErrors.get(errCode) ?: errMsg ?: ""
        if (cause != null) {
            this.cause = cause as UTSError
        }
    }
}
