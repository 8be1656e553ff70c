package io.dcloud.uniapp.extapi

import uts.sdk.modules.DCloudUniModal.ShowModalOptions

/**
 * Re-exports the module's showModal so callers in this package invoke the same function value.
 */
val showModal: (ShowModalOptions) -> Unit = uts.sdk.modules.DCloudUniModal.showModal
