// Stand-in for the Tencent map SDK's initializer (no registry serves the SDK at a version with this call):
// it takes the privacy consent that the app gives before a map is made; the stand-in map needs none.
package com.tencent.tencentmap.mapsdk.maps

object TencentMapInitializer {
    @JvmStatic
    fun setAgreePrivacy(agree: Boolean) {}
}
