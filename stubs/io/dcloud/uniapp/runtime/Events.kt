// Stand-in for the app runtime's DOM events.
package io.dcloud.uniapp.runtime

import io.dcloud.uts.Date
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uO

open class UniEvent(open var type: String = "") {
    open var target: UniElement? = null
    open var currentTarget: UniElement? = null
    open var bubbles: Boolean = true
    open var cancelable: Boolean = true
    open var timeStamp: Number = Date.now()
    var propagationStopped = false
    open fun stopPropagation() { propagationStopped = true }
    /**
     * Empty in this stub, so no default action is cancelled and nothing records the call; the
     * runtime's preventDefault stops the event's default behaviour.
     */
    open fun preventDefault() {}
    open fun toJSON(): UTSJSONObject = _uO("type" to type, "timeStamp" to timeStamp)
}

open class UniCustomEvent<T>(type: String, open var detail: T) : UniEvent(type)

open class UniPointerEvent(
    type: String = "click",
    open var x: Number = 0,
    open var y: Number = 0,
    open var clientX: Number = 0,
    open var clientY: Number = 0,
    open var pageX: Number = 0,
    open var pageY: Number = 0,
    open var screenX: Number = 0,
    open var screenY: Number = 0,
) : UniEvent(type)

open class UniTouch(
    open var clientX: Number = 0,
    open var clientY: Number = 0,
    open var pageX: Number = clientX,
    open var pageY: Number = clientY,
    open var screenX: Number = clientX,
    open var screenY: Number = clientY,
)

open class UniTouchEvent(
    type: String,
    open var touches: UTSArray<UniTouch> = _uA(),
    open var changedTouches: UTSArray<UniTouch> = touches,
) : UniEvent(type)

open class UniNativeViewInitEventDetail(open var element: UniNativeViewElement)

open class UniNativeViewInitEvent(type: String, override var detail: UniNativeViewInitEventDetail) :
    UniCustomEvent<UniNativeViewInitEventDetail>(type, detail)

open class UniNativeViewEvent(type: String, override var detail: UTSJSONObject = _uO()) : UniCustomEvent<UTSJSONObject>(type, detail)
