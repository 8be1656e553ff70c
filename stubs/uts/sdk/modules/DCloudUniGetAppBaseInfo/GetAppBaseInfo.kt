// Stand-in for the DCloudUniGetAppBaseInfo module's types (the module is not in the repo).
package uts.sdk.modules.DCloudUniGetAppBaseInfo

import io.dcloud.uts.UTSObject

open class GetAppBaseInfoOptions : UTSObject()

open class GetAppBaseInfoResult(
    /** The system's language. */
    open var language: String? = null,
    /** The app's language; the app follows the system language unless the host sets one. */
    open var appLanguage: String? = null,
    /** "light", "dark" or "auto" (follow the system). */
    open var appTheme: String? = null,
) : UTSObject()
