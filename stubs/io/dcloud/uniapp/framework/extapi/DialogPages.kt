// Stand-in for the app runtime's navigation option and result types.
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.UniError
import io.dcloud.uniapp.runtime.UniPage

open class OpenDialogPageOptions(
    var url: String,
    var animationType: String? = null,
    var animationDuration: Number? = null,
    var disableEscBack: Boolean? = null,
    var parentPage: UniPage? = null,
    var triggerParentHide: Boolean? = null,
    var success: ((result: Any) -> Unit)? = null,
    var fail: ((error: OpenDialogPageFail) -> Unit)? = null,
    var complete: ((result: Any) -> Unit)? = null,
)

open class CloseDialogPageOptions(
    var dialogPage: UniPage? = null,
    var animationType: String? = null,
    var success: ((result: Any) -> Unit)? = null,
    var fail: ((error: CloseDialogPageFail) -> Unit)? = null,
    var complete: ((result: Any) -> Unit)? = null,
)

open class OpenDialogPageFail(errMsg: String) : UniError() { init { this.errMsg = errMsg } }
open class CloseDialogPageFail(errMsg: String) : UniError() { init { this.errMsg = errMsg } }

open class NavigateToOptions(
    var url: String,
    var animationType: String? = null,
    var events: Any? = null,
    var success: ((result: Any) -> Unit)? = null,
    var fail: ((error: UniError) -> Unit)? = null,
    var complete: ((result: Any) -> Unit)? = null,
)

open class NavigateBackOptions(
    var delta: Number? = null,
    var animationType: String? = null,
    var success: ((result: Any) -> Unit)? = null,
    var fail: ((error: UniError) -> Unit)? = null,
    var complete: ((result: Any) -> Unit)? = null,
)
