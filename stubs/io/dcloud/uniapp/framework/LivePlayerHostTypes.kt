// Stand-in for the app runtime's <slider> change event, which the live player's progress slider sends.
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.runtime.UniCustomEvent

open class UniSliderChangeEventDetail(open var value: Number)

open class UniSliderChangeEvent(type: String, detail: UniSliderChangeEventDetail) : UniCustomEvent<Any>(type, detail)
