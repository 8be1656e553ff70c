/*
 * Calling register() binds the system route "uni:uniModal" to uniUniModalPageClass; nothing is
 * bound before that call.
 */
package uts.sdk.modules.DCloudUniModal

import io.dcloud.uniapp.framework.registerSystemRoute

class UniModalExtApiPagesRegister {
    fun register(){
        // 注册 uni:uniModal 系统页面路由
        registerSystemRoute("uni:uniModal", uniUniModalPageClass);
    }
}
