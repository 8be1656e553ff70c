// Stand-in for the DCloudUniTheme module's types (the module is not in the repo).
package uts.sdk.modules.DCloudUniTheme

import io.dcloud.uts.UTSObject

open class AppThemeChangeResult(open var appTheme: String) : UTSObject()

open class OsThemeChangeResult(open var osTheme: String) : UTSObject()
