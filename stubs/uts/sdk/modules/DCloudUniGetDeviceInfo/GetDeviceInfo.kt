// Stand-in for the DCloudUniGetDeviceInfo module's types (the module is not in the repo).
package uts.sdk.modules.DCloudUniGetDeviceInfo

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class GetDeviceInfoOptions(open var filter: UTSArray<String>? = null) : UTSObject()

open class GetDeviceInfoResult(
    /** The system's language tag, such as "en-US" or "zh-Hans-CN". */
    open var osLanguage: String? = null,
    /** "light" or "dark", from the system's night mode. */
    open var osTheme: String? = null,
    /** Physical pixels per layout unit, from the display's density. */
    open var devicePixelRatio: Number? = null,
) : UTSObject()
