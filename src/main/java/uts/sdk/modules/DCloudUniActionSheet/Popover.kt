/*
 * Carries top, left, width and height as four numeric fields, each marked JsonNotNull, in a
 * UTSObject.
 */
package uts.sdk.modules.DCloudUniActionSheet

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class Popover(
    @JsonNotNull
    var top: Number,
    @JsonNotNull
    var left: Number,
    @JsonNotNull
    var width: Number,
    @JsonNotNull
    var height: Number
) : UTSObject()
