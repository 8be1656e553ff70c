package uts.sdk.modules.DCloudUniOauth

import io.dcloud.uniapp.IUniError
import io.dcloud.uniapp.UniError

interface IOauthFail : IUniError {
    var errCode: Number
}

/**
 * errMsg falls back to an empty string for codes missing from OauthUniErrors.
 */
open class OauthFailImpl : UniError, IOauthFail {
    constructor(errCode: Number) : super() {
        // Every oauth failure shares one subject; only errCode tells them apart.
        this.errSubject = OauthUniErrorSubject
        this.errCode = errCode
        this.errMsg = OauthUniErrors.get(errCode) ?: ""
    }
}
