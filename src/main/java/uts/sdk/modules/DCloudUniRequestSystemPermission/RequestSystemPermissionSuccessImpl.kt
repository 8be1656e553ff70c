/*
 * Implements the success result by storing the three lists passed to its constructor. The property
 * initializers run before the constructor body, so the empty defaults are replaced at once. The
 * arrays are stored by reference, so later changes to the caller's arrays show through.
 */
package uts.sdk.modules.DCloudUniRequestSystemPermission

import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA

open class RequestSystemPermissionSuccessImpl : RequestSystemPermissionSuccess {
    constructor(grantedList: UTSArray<String>, deniedList: UTSArray<String>, doNotAskAgainList: UTSArray<String>) {
        this.grantedList = grantedList
        this.deniedList = deniedList
        this.doNotAskAgainList = doNotAskAgainList
    }

    override var grantedList: UTSArray<String> = _uA()

    override var deniedList: UTSArray<String> = _uA()

    override var doNotAskAgainList: UTSArray<String> = _uA()
}
