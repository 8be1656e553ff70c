/*
 * Holds the optional success, fail and complete callbacks for a push client id request.
 */
package uts.sdk.modules.DCloudUniPush

import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSObject

open class GetPushClientIdOptions (
  var success : ((result: GetPushClientIdSuccess) -> Unit)? = null,
  var fail : ((error: UniError) -> Unit)? = null,
  var complete : ((result: Any) -> Unit)? = null
) : UTSObject()
