/*
 * Carries the arguments of one getUserInfo call: a provider id, request settings and three
 * optional callbacks. getUserInfo in Index passes the whole object to the resolved provider, or
 * calls fail and then complete itself when no provider is found.
 */
package uts.sdk.modules.DCloudUniOauth

import io.dcloud.uniapp.IUniError
import io.dcloud.uts.UTSObject

open class GetUserInfoOptions (
    provider: String? = null,
    withCredentials: Boolean? = null,
    lang: String? = null,
    timeout: Number? = null,
    success: ((result: GetUserInfoSuccess) -> Unit)? = null,
    fail: ((error: IUniError) -> Unit)? = null,
    complete: ((result: Any) -> Unit)? = null,
): UTSObject() {
    /**
     * getUserInfo looks up a null provider as the empty string.
     */
    open var provider: String? = null;
    open var withCredentials: Boolean? = null
    open var lang: String? = null;
    open var timeout: Number? = null;
    open var success: ((result: GetUserInfoSuccess) -> Unit)? = null;
    open var fail: ((error: IUniError) -> Unit)? = null;
    open var complete: ((result: Any) -> Unit)? = null;
    /**
     * Property initializers run first, so these assignments overwrite each null default.
     */
    init {
        this.provider = provider;
        this.withCredentials = withCredentials
        this.lang = lang;
        this.timeout = timeout;
        this.success = success;
        this.fail = fail;
        this.complete = complete;
    }
}
