/*
 * Holds the inputs of one permission request: the permission names to ask for, plus optional
 * success, fail and complete callbacks. Names starting with "ohos." are dropped before the
 * request, and an empty result fails with 1560601. Null callbacks are skipped. Complete takes Any
 * because it receives either the success result or the fail result.
 */
package uts.sdk.modules.DCloudUniRequestSystemPermission

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class RequestSystemPermissionOptions : UTSObject {

    @JsonNotNull
    var permissions: UTSArray<String>

    var success: ((result: RequestSystemPermissionSuccess) -> Unit)?

    var fail: ((result: RequestSystemPermissionFail) -> Unit)?

    var complete: ((result: Any) -> Unit)?

    constructor(permissions: UTSArray<String>, success: ((result: RequestSystemPermissionSuccess) -> Unit)? = null, fail: ((result: RequestSystemPermissionFail) -> Unit)? = null, complete: ((result: Any) -> Unit)? = null) : super() {
        this.permissions = permissions
        this.success = success
        this.fail = fail
        this.complete = complete
    }
}
