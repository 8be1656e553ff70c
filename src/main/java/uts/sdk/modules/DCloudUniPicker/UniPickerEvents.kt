package uts.sdk.modules.DCloudUniPicker

import io.dcloud.uniapp.runtime.UniCustomEvent
import io.dcloud.uniapp.runtime.UniEvent
import io.dcloud.uts.UTSObject

/**
 * value is the selected index (selector), the index of each column (multiSelector), or the text
 * "HH:MM" (time) or "YYYY[-MM[-DD]]" (date).
 */
open class UniPickerChangeEventDetail(open var value: Any) : UTSObject()

open class UniPickerChangeEvent : UniCustomEvent<UniPickerChangeEventDetail> {
	/**
	 * Listeners bind to type "change". The value's kind depends on the mode, e.g. 2 or "08:30".
	 */
	constructor(value: Any) : super("change", UniPickerChangeEventDetail(value)) {}
}

/** column is the index of the column that turned, value the index now selected in it. */
open class UniPickerColumnChangeEventDetail(open var column: Number, open var value: Number) : UTSObject()

open class UniPickerColumnChangeEvent : UniCustomEvent<UniPickerColumnChangeEventDetail> {
	constructor(column: Number, value: Number) : super("columnchange", UniPickerColumnChangeEventDetail(column, value)) {}
}

open class UniPickerCancelEvent : UniEvent {
	/**
	 * Carries no detail, only the type "cancel".
	 */
	constructor() : super("cancel") {}
}
