/*
 * Result of a finished request as three lists of permission names: granted, denied, and denied
 * with do-not-ask-again.
 */
package uts.sdk.modules.DCloudUniRequestSystemPermission

import io.dcloud.uts.UTSArray

interface RequestSystemPermissionSuccess {
    var grantedList: UTSArray<String>

    var deniedList: UTSArray<String>

    var doNotAskAgainList: UTSArray<String>
}
