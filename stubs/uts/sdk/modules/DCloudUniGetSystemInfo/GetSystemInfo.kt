// Stand-in for the DCloudUniGetSystemInfo module's types (the module is not in the repo).
package uts.sdk.modules.DCloudUniGetSystemInfo

import io.dcloud.uts.UTSObject

open class GetWindowInfoResult(open var pixelRatio: Number, open var statusBarHeight: Number = 0) : UTSObject()
