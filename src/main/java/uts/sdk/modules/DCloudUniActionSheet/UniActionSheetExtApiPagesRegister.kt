/*
 * Calling register() maps the system route "uni:actionSheet" to uniActionSheetPageClass.
 */
package uts.sdk.modules.DCloudUniActionSheet

import io.dcloud.uniapp.framework.registerSystemRoute

open class UniActionSheetExtApiPagesRegister {
	open fun register() {
		registerSystemRoute("uni:actionSheet", uniActionSheetPageClass)
	}
}
