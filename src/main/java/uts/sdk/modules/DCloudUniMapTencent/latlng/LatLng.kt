package uts.sdk.modules.DCloudUniMapTencent.latlng

/**
 * A point on the map in degrees.
 */
open class LatLng(open var latitude: Double, open var longitude: Double)
