/*
 * Fail result type: an IUniError that carries a numeric errCode.
 */
package uts.sdk.modules.DCloudUniRequestSystemPermission

import io.dcloud.uniapp.IUniError

interface RequestSystemPermissionFail : IUniError {
    var errCode: Number
}
