// Stand-in for the DCloudUniGetSystemInfo module's getSystemInfoSync result (the module is not in the repo).
package uts.sdk.modules.DCloudUniGetSystemInfo

import io.dcloud.uts.UTSObject

open class GetSystemInfoResult(
    /** The app's language: the one the host set, else the system's. */
    open var appLanguage: String,
) : UTSObject()
