package uts.sdk.modules.DCloudUniPicker

import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uts.JsonNotNull

/** The date shown in date mode; month and day are 1-based. */
open class SelectedData(
	@JsonNotNull
	open var year: Number,
	@JsonNotNull
	open var month: Number,
	@JsonNotNull
	open var day: Number
) : UTSReactiveObject() {
	/**
	 * Reactive reads and writes go through a wrapper that keeps this object as its raw target.
	 */
	override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
		return SelectedDataReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
	}
}
