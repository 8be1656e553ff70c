/*
 * Describes a map polyline by its required points, with optional styling: colour, width, dotted or
 * arrowed drawing, arrow icon, border and a list of colours, all null unless set.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class Polyline constructor(
    @JsonNotNull
    var points: UTSArray<LocationObject>, 
    
    var color: String? = null,
    var width: Number? = null,
    var dottedLine: Boolean? = null,
    var arrowLine: Boolean? = null,
    var arrowIconPath: String? = null,
    var borderColor: String? = null,
    var borderWidth: Number? = null,
    var colorList: UTSArray<String>? = null,
): UTSObject() {}
