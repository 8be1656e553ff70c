package uts.sdk.modules.DCloudUniWebView

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS

/**
 * Holds the component's NativeWebView; made reactive so that setting it re-runs the prop watchers.
 */
open class Native(
	open var webview: NativeWebView?,
) : UTSReactiveObject() {
	/**
	 * Reactive views of this holder are NativeReactiveObject instances that share this one as
	 * __v_raw.
	 */
	override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
		return NativeReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
	}
}

/**
 * Reads and writes go to __v_raw through _tRG and _tRS, so every proxy of one holder shares it.
 */
class NativeReactiveObject : Native, IUTSReactive<Native> {
	override var __v_raw: Native
	override var __v_isReadonly: Boolean
	override var __v_isShallow: Boolean
	override var __v_skip: Boolean
	/**
	 * super() receives the webview only once, at construction. That copy is never read, because
	 * the accessor below is overridden.
	 */
	constructor(__v_raw: Native, __v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean) : super(__v_raw.webview) {
		this.__v_raw = __v_raw
		this.__v_isReadonly = __v_isReadonly
		this.__v_isShallow = __v_isShallow
		this.__v_skip = __v_skip
	}
	override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): NativeReactiveObject {
		return NativeReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
	}
	override var webview: NativeWebView?
		get() {
			return _tRG(__v_raw, "webview", __v_raw.webview, __v_isReadonly, __v_isShallow) as NativeWebView?
		}
		set(value) {
			// A refused write leaves the old webview in place and skips _tRS.
			if (!__v_canSet("webview")) {
				return
			}
			// The old value is taken before the write so that _tRS sees both values.
			val oldValue = __v_raw.webview
			__v_raw.webview = value
			_tRS(__v_raw, "webview", oldValue, value)
		}
}
