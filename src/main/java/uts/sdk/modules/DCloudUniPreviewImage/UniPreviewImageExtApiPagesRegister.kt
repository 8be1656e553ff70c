/*
 * Registers UniPreviewImagePageClass as the system route "uni:previewImage", with a custom
 * navigation style and white navigation bar text.
 */
package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uts.Map
import io.dcloud.uts._uA

open class UniPreviewImageExtApiPagesRegister {
    open fun register() {
        // Page options go in as a Map built from key/value pairs.
        io.dcloud.uniapp.framework.registerSystemRoute(
            "uni:previewImage",
            UniPreviewImagePageClass,
            Map(
                _uA(
                    _uA(
                        "navigationStyle", "custom"), 
                    _uA(
                        "navigationBarTextStyle", "white")))
        )
    }
}
