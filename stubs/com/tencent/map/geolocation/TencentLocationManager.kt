// Stand-in for the Tencent location SDK's manager (no registry serves the SDK at a version with this call):
// it takes the user's privacy consent for location; no location is read.
package com.tencent.map.geolocation

object TencentLocationManager {
    @JvmStatic
    fun setUserAgreePrivacy(agree: Boolean) {}
}
