/*
 * Opens a push-based server-sent-event channel: open runs init, which gathers the app id and push
 * client id, makes a per-channel seqId, and registers one push listener. Incoming pushes are
 * filtered to this channel's seqId and turned into message or end events, while failures emit
 * error. _emitter1 carries events with a payload (error, message, end) and _emitter0 carries open
 * and close. An end push or a failed init calls close, which removes the push listener before
 * emitting close.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uniapp.extapi.getAppBaseInfo
import io.dcloud.uts.Date
import io.dcloud.uts.Math
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uO
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.await
import io.dcloud.uts.wrapUTSPromise
import io.dcloud.uts.compareTo
import io.dcloud.uts.plus
import io.dcloud.uts.times
import io.dcloud.uts.toString
import io.dcloud.uts.json.IJsonStringify
import uts.sdk.modules.DCloudUniGetAppBaseInfo.GetAppBaseInfoResult

/**
 * uniCloudSSEChannel
 */
open class SSEChannel () : IJsonStringify {
	private var _appId: String = ""
	private var _pushClientId: String = ""
	private var _seqId: String = ""
	/**
	 * -1 means no push listener is registered, and _destroy only unregisters when this is zero or
	 * more.
	 */
	private var _onPushMessageId: Number = -1

	private var _emitter1 = EventEmitter<Any>()
	private var _emitter0 = EventEmitter0()
	private fun init(): UTSPromise<Unit> {
		return wrapUTSPromise /* suspend */ {
			try {
				val appInfo: GetAppBaseInfoResult = getAppBaseInfo(null)
				this._appId = appInfo.appId!!
				this._pushClientId = wrapInternalGetPushClientId().await()
				// The random part is always six digits, 100000 to 999999; for example, a random of
				// 0.5 gives floor(550000) = 550000, so the id looks like "<now>-550000".
				this._seqId = """${Date.now()}-${Math.floor(Math.random() * 900000 + 100000).toString(10)}"""
			}
			catch (e: Throwable){
				// On failure no listener is registered yet, so close only emits close, and the
				// early return skips the open event.
				this._emitter1.emit("error", UniCloudError(e.toString(), ""))
				this.close()
				return@wrapUTSPromise
			}
			// Registered only after _seqId is set, so the filter in _isUniCloudSSE compares
			// against the final id.
			this._initMessageListener()
			this._emitter0.emit("open")
		}
	}
	open fun open(): UTSPromise<Unit> {
		return wrapUTSPromise /* suspend */ {
			this.init().await()
		}
	}
	private fun _isUniCloudSSE(type: String, data: UTSJSONObject): Boolean {
		if (type != "receive") {
			return false
		}
		val payload = data["payload"]
		if (payload !is UTSJSONObject) {
			return false
		}
		// Pushes from other channels, or from other instances with a different seqId, are ignored.
		return payload["channel"] == "UNI_CLOUD_SSE" && payload["seqId"] == this._seqId
	}
	private fun _receivePushMessage(type: String, data: UTSJSONObject) {
		if (!this._isUniCloudSSE(type, data)) {
			return
		}
		// The filter has already checked that payload is a UTSJSONObject; these casts still
		// require action to be a String and messageId a Number.
		val payload = data["payload"] as UTSJSONObject
		val action = payload["action"] as String
		val messageId = payload["messageId"] as Number
		val message = payload["message"]
		this._parseMessagePayload(PayloadItem(action = action, messageId = messageId, message = message))
	}
	private fun _parseMessagePayload(payload: PayloadItem) {
		val action = payload.action
		val messageId = payload.messageId
		val message = payload.message
		// Actions other than end and message are dropped silently.
		if (action == "end") {
			this._end(UniCloudSSEMessage(messageId = messageId, message = message))
		} else if (action == "message") {
			this._appendMessage(UniCloudSSEMessage(messageId = messageId, message = message))
		}
	}
	private fun _appendMessage(message: UniCloudSSEMessage) {
		this._emitter1.emit("message", message.message)
	}
	private fun _end(message: UniCloudSSEMessage) {
		this._emitter1.emit("end", message.message)
		// Listeners get end before close, and the push listener is removed so later pushes are not
		// handled.
		this.close()
	}
	private fun _initMessageListener() {
		// The returned id is kept so _destroy can unregister this exact listener.
		this._onPushMessageId = internalOnPushMessage(fun(type, data){
			this._receivePushMessage(type, data)
		}
		)
	}
	private fun _destroy() {
		if (this._onPushMessageId >= 0) {
			internalOffPushMessage(this._onPushMessageId)
		}
	}
	override fun toJSON(): UTSJSONObject {
		return _uO(
			"appId" to this._appId,
			"pushClientId" to this._pushClientId,
			"seqId" to this._seqId
		)
	}
	open fun close() {
		this._destroy()
		this._emitter0.emit("close")
	}
	/**
	 * Payload callbacks for open or close are ignored here, because those events are only
	 * registered through the zero-argument overload.
	 */
	@JvmName("on1")
	open fun on(event: String, callback: (message: Any) -> Unit) {
		when (event) {
			"open", "close" -> {}
			"error" -> {
				this._emitter1.on("error", callback)
			}
			"message", "end" -> {
				this._emitter1.on(event, callback)
			}
		}
	}
	@JvmName("on2")
	open fun on(event: String, callback: () -> Unit) {
		when (event) {
			"open", "close" -> {
				this._emitter0.on(event, callback)
			}
			"error", "message", "end" -> {
				this._emitter1.on(event, callback as (Any) -> Unit)
			}
		}
	}
	@JvmName("on3")
	open fun on(event: String, callback: (error: UniCloudError) -> Unit) {
		if (event == "error") {
			this._emitter1.on(event, callback as (Any) -> Unit)
		}
	}
	@JvmName("off1")
	open fun off(event: String, callback: (message: Any) -> Unit) {
		when (event) {
			"open", "close" -> {}
			"error" -> {
				this._emitter1.off("error", callback)
			}
			"message", "end" -> {
				this._emitter1.off(event, callback)
			}
		}
	}
	@JvmName("off2")
	open fun off(event: String, callback: () -> Unit) {
		when (event) {
			"open", "close" -> {
				this._emitter0.off(event, callback)
			}
			"error", "message", "end" -> {
				this._emitter1.off(event, callback as (Any) -> Unit)
			}
		}
	}
	@JvmName("off3")
	open fun off(event: String, callback: (error: UniCloudError) -> Unit) {
		if (event == "error") {
			this._emitter1.off(event, callback as (Any) -> Unit)
		}
	}
}
