// Stand-in for the app runtime's option types of reLaunch, redirectTo and switchTab.
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.UniError

open class ReLaunchOptions(
    var url: String,
    var success: ((result: Any) -> Unit)? = null,
    var fail: ((error: UniError) -> Unit)? = null,
    var complete: ((result: Any) -> Unit)? = null,
)

open class RedirectToOptions(
    var url: String,
    var success: ((result: Any) -> Unit)? = null,
    var fail: ((error: UniError) -> Unit)? = null,
    var complete: ((result: Any) -> Unit)? = null,
)

open class SwitchTabOptions(
    var url: String,
    var success: ((result: Any) -> Unit)? = null,
    var fail: ((error: UniError) -> Unit)? = null,
    var complete: ((result: Any) -> Unit)? = null,
)
