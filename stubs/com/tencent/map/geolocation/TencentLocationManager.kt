// Stand-in for the Tencent location SDK's manager (no registry serves the SDK at a version with this call):
// it records the user's privacy consent for location.
package com.tencent.map.geolocation

object TencentLocationManager {
    var userAgreePrivacy: Boolean = false
        private set

    @JvmStatic
    fun setUserAgreePrivacy(agree: Boolean) { userAgreePrivacy = agree }
}
