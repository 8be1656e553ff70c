/*
 * Carries the arguments of one login call. login in Index passes it whole to the resolved
 * provider, so that provider decides how scopes, timeout and onlyAuthorize are read.
 */
package uts.sdk.modules.DCloudUniOauth

import io.dcloud.uts.UTSObject

open class LoginOptions (
    provider: String? = null,
    scopes: Any? = null,
    timeout: Number? = null,
    onlyAuthorize: Boolean? = null,
    success: ((result: LoginSuccess) -> Unit)? = null,
    fail: ((error: IOauthFail) -> Unit)? = null,
    complete: ((result: Any) -> Unit)? = null
): UTSObject() {
    open var provider: String? = null;
    open var scopes: Any? = null;
    open var timeout: Number? = null;
    open var onlyAuthorize: Boolean? = null;
    open var success: ((result: LoginSuccess) -> Unit)? = null;
    /**
     * Unlike GetUserInfoOptions, fail receives an IOauthFail. When no provider exists, login
     * passes it an OauthFailImpl built from 1310600.
     */
    open var fail: ((error: IOauthFail) -> Unit)? = null;
    open var complete: ((result: Any) -> Unit)? = null;
    /**
     * Runs after the null property initializers and replaces each with its argument.
     */
    init {
        this.provider = provider;
        this.scopes = scopes;
        this.timeout = timeout;
        this.onlyAuthorize = onlyAuthorize;
        this.success = success;
        this.fail = fail;
        this.complete = complete;
    }
}
