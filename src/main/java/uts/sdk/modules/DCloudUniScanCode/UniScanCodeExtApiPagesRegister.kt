/*
 * Registers the scan-code page class under the system route "uni:scanCode", which scanCode opens.
 */
package uts.sdk.modules.DCloudUniScanCode

import io.dcloud.uniapp.framework.registerSystemRoute

open class UniScanCodeExtApiPagesRegister {
    open fun register() {
        registerSystemRoute("uni:scanCode",UniScanCodePageClass)
    }
}
