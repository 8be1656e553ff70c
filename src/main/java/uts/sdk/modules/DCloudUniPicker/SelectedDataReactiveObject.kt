/*
 * Wraps a SelectedData so that reads and writes of year, month and day go through the reactive
 * runtime. Reads pass the raw object's current value to _tRG. Writes that __v_canSet allows are
 * stored on the raw object first, and the old and new values are then handed to _tRS. The
 * overridden properties never touch the copies made in the super constructor, so the raw object is
 * the one store.
 */
package uts.sdk.modules.DCloudUniPicker

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS

class SelectedDataReactiveObject : SelectedData, IUTSReactive<SelectedData> {
	override var __v_raw: SelectedData
	override var __v_isReadonly: Boolean
	override var __v_isShallow: Boolean
	override var __v_skip: Boolean
	constructor(__v_raw: SelectedData, __v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean) : super(__v_raw.year, __v_raw.month, __v_raw.day) {
		this.__v_raw = __v_raw
		this.__v_isReadonly = __v_isReadonly
		this.__v_isShallow = __v_isShallow
		this.__v_skip = __v_skip
	}
	/**
	 * A clone keeps the same raw object and changes only the flags, so writes through either
	 * wrapper reach one SelectedData.
	 */
	override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): SelectedDataReactiveObject {
		return SelectedDataReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
	}
	override var year: Number
		get() {
			return _tRG(__v_raw, "year", __v_raw.year, __v_isReadonly, __v_isShallow) as Number;
		}
		set(value) {
			if (__v_canSet("year")) {
				val oldValue = __v_raw.year;
				__v_raw.year = value;
				_tRS(__v_raw, "year", oldValue, value);
			}
		}
	override var month: Number
		get() {
			return _tRG(__v_raw, "month", __v_raw.month, __v_isReadonly, __v_isShallow) as Number;
		}
		set(value) {
			if (__v_canSet("month")) {
				val oldValue = __v_raw.month;
				__v_raw.month = value;
				_tRS(__v_raw, "month", oldValue, value);
			}
		}
	override var day: Number
		get() {
			return _tRG(__v_raw, "day", __v_raw.day, __v_isReadonly, __v_isShallow) as Number;
		}
		set(value) {
			if (__v_canSet("day")) {
				val oldValue = __v_raw.day;
				__v_raw.day = value;
				_tRS(__v_raw, "day", oldValue, value);
			}
		}
}
