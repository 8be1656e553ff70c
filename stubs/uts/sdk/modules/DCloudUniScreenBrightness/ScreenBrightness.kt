// Stand-in for the DCloudUniScreenBrightness module's types (the module is not in the repo).
package uts.sdk.modules.DCloudUniScreenBrightness

import io.dcloud.uts.UTSObject

open class SetKeepScreenOnOptions(
    open var keepScreenOn: Boolean,
) : UTSObject()
