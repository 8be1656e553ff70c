/*
 * Maps the route names uni:verifyTemplatePage and uni:verifyWebPage to the page descriptors, once
 * per register call.
 */
package uts.sdk.modules.DCloudUniVerify

import io.dcloud.uniapp.framework.registerSystemRoute

open class UniVerifyExtApiPagesRegister {
    open fun register() {
                        registerSystemRoute("uni:verifyTemplatePage", UniVerifyTemplatePagePageClass);
                registerSystemRoute("uni:verifyWebPage", UniVerifyWebPagePageClass)
            }
}
