/*
 * Result for getRegion success: southwest and northeast LocationObjects, both required and marked
 * @JsonNotNull.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MapContextGetRegionResult(
    @JsonNotNull
    var southwest:LocationObject,
    @JsonNotNull
    var northeast:LocationObject
):UTSObject()
