/*
 * Describes a circle by a required center latitude, longitude and radius. Color, fill color and
 * stroke width are optional and default to null.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class Circle(
    @JsonNotNull
    open var latitude: Number,
    @JsonNotNull
    open var longitude: Number,
    @JsonNotNull
    open var radius: Number,
    open var color: String? = null,
    open var fillColor: String? = null,
    open var strokeWidth: Number? = null
) : UTSObject()
