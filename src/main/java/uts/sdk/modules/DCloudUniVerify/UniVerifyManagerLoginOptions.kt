/*
 * Holds the login arguments: an optional style under two spellings, uniVerifyStyle and
 * univerifyStyle, plus optional success, fail and complete callbacks. Every field defaults to
 * null, so an empty constructor call is valid.
 */
package uts.sdk.modules.DCloudUniVerify

import io.dcloud.uts.UTSObject

open class UniVerifyManagerLoginOptions : UTSObject {
    open var uniVerifyStyle: UniVerifyManagerLoginStyle? = null;
    /**
     * This is stored separately from uniVerifyStyle, and this class picks neither over the other.
     */
    open var univerifyStyle: UniVerifyManagerLoginStyle? = null;
    open var success: ((result: UniVerifyManagerLoginSuccess) -> Unit)? = null;
    open var fail: ((error: UniVerifyManagerLoginFail) -> Unit)? = null;
    open var complete: ((result: Any) -> Unit)? = null;
    constructor(
        uniVerifyStyle: UniVerifyManagerLoginStyle? = null,
        univerifyStyle: UniVerifyManagerLoginStyle? = null,
        success: ((result: UniVerifyManagerLoginSuccess) -> Unit)? = null,
        fail: ((error: UniVerifyManagerLoginFail) -> Unit)? = null,
        complete: ((result: Any) -> Unit)? = null
    ) : super() {
        this.uniVerifyStyle = uniVerifyStyle
        this.univerifyStyle = univerifyStyle
        this.success = success
        this.fail = fail
        this.complete = complete
    
    }
}
