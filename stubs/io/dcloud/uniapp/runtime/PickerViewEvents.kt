// Stand-in for the app runtime's picker-view change event: detail.value holds the selected index of
// each column.
package io.dcloud.uniapp.runtime

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class UniPickerViewChangeEventDetail(open var value: UTSArray<Number>) : UTSObject()

open class UniPickerViewChangeEvent(type: String, detail: UniPickerViewChangeEventDetail) :
    UniCustomEvent<UniPickerViewChangeEventDetail>(type, detail)
