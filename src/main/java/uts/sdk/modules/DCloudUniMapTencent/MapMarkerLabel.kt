/*
 * Holds optional text-label settings for a map marker (content, colours, font, offsets, anchor,
 * border, background, padding, alignment); every property defaults to null, so callers set only
 * what they need.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSObject

open class MapMarkerLabel (
    var content: String? = null,
    var color: String? = null,
    var fontSize: Number? = null,
    var x: Number? = null,
    var y: Number? = null,
    var anchorX: Number? = null,
    var anchorY: Number? = null,
    var borderWidth: Number? = null,
    var borderColor: String? = null,
    var borderRadius: Number? = null,
    var bgColor: String? = null,
    var padding: Number? = null,
    var textAlign: String? = null,
    var ariaLabel: String? = null,
): UTSObject() {}
