/*
 * Result passed to getScale success, holding one required scale number.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MapContextGetScaleResult(
    @JsonNotNull var scale:Number
):UTSObject()
