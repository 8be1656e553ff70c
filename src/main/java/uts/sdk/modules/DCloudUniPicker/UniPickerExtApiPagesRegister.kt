/*
 * Registers uniPickerPageClass as the page for the system route "uni:picker".
 */
package uts.sdk.modules.DCloudUniPicker

import io.dcloud.uniapp.framework.registerSystemRoute

class UniPickerExtApiPagesRegister {
    fun register() {
       registerSystemRoute("uni:picker", uniPickerPageClass)
    }
}
