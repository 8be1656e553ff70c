/*
 * Result type that LoginOptions.success receives. authResult and code are required constructor
 * arguments, and every other field is optional and defaults to null.
 */
package uts.sdk.modules.DCloudUniOauth

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class LoginSuccess (
    errMsg: String? = null,
    authResult: Any,
    code: String,
    anonymousCode: String? = null,
    authCode: String? = null,
    authErrorScopes: Any? = null,
    authSuccessScopes: UTSArray<String>? = null,
    appleInfo: AppleLoginAppleInfo? = null,
) : UTSObject() {
    open var errMsg: String? = null;
    @JsonNotNull
    open var authResult: Any = authResult;
    @JsonNotNull
    open var code: String = code;
    open var anonymousCode: String? = null;
    open var authCode: String? = null;
    open var authErrorScopes: Any? = null;
    open var authSuccessScopes: UTSArray<String>? = null;
    open var appleInfo: AppleLoginAppleInfo? = null;
    /**
     * Assigns only the nullable fields, because the two required ones were already set at
     * declaration.
     */
    init {
        this.errMsg = errMsg;
        this.anonymousCode = anonymousCode;
        this.authCode = authCode;
        this.authErrorScopes = authErrorScopes;
        this.authSuccessScopes = authSuccessScopes;
        this.appleInfo = appleInfo;
    }
}
