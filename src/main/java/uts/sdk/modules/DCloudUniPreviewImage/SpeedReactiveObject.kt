/*
 * Wraps a raw Speed so that access to x and y passes through the reactive runtime, while the
 * values stay in the wrapped object. Getters hand the raw value and flags to _tRG; setters, when
 * __v_canSet permits, write the raw field and then pass the old and new values to _tRS.
 */
package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS

class SpeedReactiveObject : Speed, IUTSReactive<Speed> {
	override var __v_raw: Speed
	override var __v_isReadonly: Boolean
	override var __v_isShallow: Boolean
	override var __v_skip: Boolean
	constructor(__v_raw: Speed, __v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean) : super(__v_raw.x, __v_raw.y) {
		this.__v_raw = __v_raw
		this.__v_isReadonly = __v_isReadonly
		this.__v_isShallow = __v_isShallow
		this.__v_skip = __v_skip
	}
	/**
	 * The clone shares the same raw Speed, so writes through either wrapper reach one object.
	 */
	override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): SpeedReactiveObject {
		return SpeedReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
	}
	override var x: Number
		get() {
			return _tRG(__v_raw, "x", __v_raw.x, __v_isReadonly, __v_isShallow) as Number;
		}
		set(value) {
			if (__v_canSet("x")) {
				val oldValue = __v_raw.x;
				__v_raw.x = value;
				_tRS(__v_raw, "x", oldValue, value);
			}
		}
	override var y: Number
		get() {
			return _tRG(__v_raw, "y", __v_raw.y, __v_isReadonly, __v_isShallow) as Number;
		}
		set(value) {
			if (__v_canSet("y")) {
				val oldValue = __v_raw.y;
				__v_raw.y = value;
				_tRS(__v_raw, "y", oldValue, value);
			}
		}
}
