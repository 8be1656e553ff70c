/*
 * Holds the arguments for moveAlong: a required marker id and a path of LocationObjects, an
 * optional duration left null by default, and optional callbacks.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class MapContextMoveAlongOptions(
     @JsonNotNull
     var markerId:Number,
     @JsonNotNull
     var path:UTSArray<LocationObject>,
     var duration: Number? = null,
     var success: ((res: Any) -> Unit)? = null,
     var fail: ((err: MapContextFail) -> Unit)? = null,
     var complete: ((res: Any) -> Unit)? = null
      ):UTSObject()
