// Stand-in for the Tencent map SDK's initializer (no registry serves the SDK at a version with this call):
// it records the privacy consent that the app gives before a map is made.
package com.tencent.tencentmap.mapsdk.maps

object TencentMapInitializer {
    var agreePrivacy: Boolean = false
        private set

    @JvmStatic
    fun setAgreePrivacy(agree: Boolean) { agreePrivacy = agree }
}
