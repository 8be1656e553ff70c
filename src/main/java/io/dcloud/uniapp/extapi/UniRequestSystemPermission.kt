/*
 * Re-exports the module's permission request function under the extapi package, without changing
 * it.
 */
package io.dcloud.uniapp.extapi

import uts.sdk.modules.DCloudUniRequestSystemPermission.RequestSystemPermissionOptions

val requestSystemPermission: (RequestSystemPermissionOptions) -> Unit =
    uts.sdk.modules.DCloudUniRequestSystemPermission.requestSystemPermission
