// Stand-in for the app runtime's input event of an <input> element (DCloudUniModal's page listens to it).
package io.dcloud.uniapp.runtime

open class UniInputEventDetail(open var value: String)

open class UniInputEvent(type: String, override var detail: UniInputEventDetail) : UniCustomEvent<UniInputEventDetail>(type, detail)
