/*
 * Re-exports the module's getUniVerifyManager function value under the extapi package.
 */
package io.dcloud.uniapp.extapi

import uts.sdk.modules.DCloudUniVerify.UniverifyManager

val getUniVerifyManager: () -> UniverifyManager = uts.sdk.modules.DCloudUniVerify.getUniVerifyManager
