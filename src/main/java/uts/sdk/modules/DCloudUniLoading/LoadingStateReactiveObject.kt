/*
 * Wraps a LoadingState so that reads and writes of nativeLoading pass through the reactivity
 * helpers. A read is passed to _tRG with the raw value and the wrapper's readonly and shallow
 * flags. A write, if __v_canSet allows it, updates the raw object and then hands the old and new
 * values to _tRS. __v_clone makes another wrapper over the same raw state with other flags.
 */
package uts.sdk.modules.DCloudUniLoading

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS

class LoadingStateReactiveObject : LoadingState, IUTSReactive<LoadingState> {
	override var __v_raw: LoadingState
	override var __v_isReadonly: Boolean
	override var __v_isShallow: Boolean
	override var __v_skip: Boolean
	/**
	 * The superclass gets the raw object's nativeLoading at construction, but later reads and
	 * writes go to __v_raw.
	 */
	constructor(__v_raw: LoadingState, __v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean) : super(__v_raw.nativeLoading) {
		this.__v_raw = __v_raw
		this.__v_isReadonly = __v_isReadonly
		this.__v_isShallow = __v_isShallow
		this.__v_skip = __v_skip
	}
	override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): LoadingStateReactiveObject {
		return LoadingStateReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
	}
	override var nativeLoading: NativeLoading?
		get() {
			return _tRG(__v_raw, "nativeLoading", __v_raw.nativeLoading, __v_isReadonly, __v_isShallow) as NativeLoading?;
		}
		set(value) {
			// When __v_canSet refuses, the assignment is dropped without changing the raw object
			// or notifying anyone.
			if (__v_canSet("nativeLoading")) {
				val oldValue = __v_raw.nativeLoading;
				__v_raw.nativeLoading = value;
				_tRS(__v_raw, "nativeLoading", oldValue, value);
			}
		}
}
