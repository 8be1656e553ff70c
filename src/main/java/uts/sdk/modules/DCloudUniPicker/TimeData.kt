package uts.sdk.modules.DCloudUniPicker

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/** An hour and a minute, as adjustTime returns them. */
open class TimeData (
	@JsonNotNull
	open var h: Number,
	@JsonNotNull
	open var m: Number,
) : UTSObject()
