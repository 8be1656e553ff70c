/*
 * A plain result object holding a message and the user's fields as JSON. Both are optional and
 * default to null.
 */
package uts.sdk.modules.DCloudUniOauth

import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject

/**
 * Built by the provider that answers getUserInfo.
 */
open class GetUserInfoSuccess(
    errMsg: String? = null,
    userInfo: UTSJSONObject? = null,
) : UTSObject() {
    open var errMsg: String? = null
    open var userInfo: UTSJSONObject? = null
    init {
        this.errMsg = errMsg
        this.userInfo = userInfo
    }
}
