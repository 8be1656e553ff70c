/*
 * Describes a map polygon by its required outline points, with optional stroke width, stroke
 * colour, fill colour and z-index left null by default.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class Polygon constructor(
    @JsonNotNull
    var points: UTSArray<LocationObject>, 
    
    var strokeWidth: Number? = null,
    var strokeColor: String? = null,
    var fillColor: String? = null,
    var zIndex: Number? = null,
): UTSObject() {}
