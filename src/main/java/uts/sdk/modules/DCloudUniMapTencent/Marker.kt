/*
 * Describes one map marker: id, coordinates and icon path are required and marked @JsonNotNull,
 * while title, rotation, alpha, size, anchor, callout, label, custom callout and cluster settings
 * are optional and default to null.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class Marker constructor(
    @JsonNotNull
    var id: Number, 
    
    @JsonNotNull
    var latitude: Number, 
    
    @JsonNotNull
    var longitude: Number, 
    
    @JsonNotNull
    var iconPath: String, 
    
    var title: String? = null,
    var rotate: Number? = null,
    var alpha: Number? = null,
    var width: Number? = null,
    var height: Number? = null,
    var ariaLabel: String? = null,
    var anchor: Anchor? = null,
    var callout: MapMarkerCallout? = null,
    var label: MapMarkerLabel? = null,
    var clusterId: Number? = null,
    var customCallout: MapMarkerCallout? = null,
    
    var joinCluster: Boolean? = null,
): UTSObject() {}
