/*
 * Optional success, fail and complete callbacks for each LivePlayerContextImpl operation; all
 * default to null.
 */
package uts.sdk.modules.DCloudUniLivePlayer

import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject

open class LivePlayerOptions (
    var success: ((data: UTSJSONObject) -> Unit)? = null,
    var fail: ((err: UTSJSONObject) -> Unit)? = null,
    var complete: ((res: Any) -> Unit)? = null,
) : UTSObject()
