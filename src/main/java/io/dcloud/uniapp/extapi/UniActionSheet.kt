/*
 * Re-exports the module's showActionSheet function value under the extapi package.
 */
package io.dcloud.uniapp.extapi

import uts.sdk.modules.DCloudUniActionSheet.ShowActionSheetOptions

val showActionSheet: (ShowActionSheetOptions) -> Unit =
    uts.sdk.modules.DCloudUniActionSheet.showActionSheet
