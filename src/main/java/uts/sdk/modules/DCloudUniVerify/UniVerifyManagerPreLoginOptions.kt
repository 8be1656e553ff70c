/*
 * Holds the pre-login callbacks: success gets a UniVerifyManagerPreLoginSuccess, fail a
 * UniVerifyManagerPreLoginFail, and complete takes Any. Each defaults to null, so any subset may
 * be given.
 */
package uts.sdk.modules.DCloudUniVerify

import io.dcloud.uts.UTSObject

open class UniVerifyManagerPreLoginOptions : UTSObject {
    open var success: ((result: UniVerifyManagerPreLoginSuccess) -> Unit)? = null;
    open var fail: ((error: UniVerifyManagerPreLoginFail) -> Unit)? = null;
    open var complete: ((result: Any) -> Unit)? = null;
    constructor(
        success: ((result: UniVerifyManagerPreLoginSuccess) -> Unit)? = null,
        fail: ((error: UniVerifyManagerPreLoginFail) -> Unit)? = null,
        complete: ((result: Any) -> Unit)? = null
    ) : super() {
        this.success = success
        this.fail = fail
        this.complete = complete
    
    }
}
