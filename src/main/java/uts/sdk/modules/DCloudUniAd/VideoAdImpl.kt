/*
 * Wraps an InnerVideoAd, turning its listener events into promise results and named listener
 * lists. load() and show() store their promise's resolve and reject, then ask the ad to act, and
 * the matching _on event settles the promise and clears that function. Every event except _onShow
 * also fans out through invokeCallback to the listeners kept in adCallbacks under the event's
 * name. Errors become UniAdErrorImpl tagged with subject.
 */
package uts.sdk.modules.DCloudUniAd

import io.dcloud.uniapp.UniAggregateError
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts._uO

open class VideoAdImpl(private val ad: InnerVideoAd) : AdListener {

    /**
     * Maps an event name to its listeners in registration order; the same listener can appear
     * twice because onCallback never checks for it.
     */
    private val adCallbacks = Map<String, UTSArray<Any>>()

    /**
     * Set on every error this class creates; it is protected so subclasses can change it.
     */
    protected var subject: String = uniError_CreateRewardedVideoAd

    init {
        // Registering during construction means events reach this instance as soon as it exists.
        ad.setAdListener(this)
    }

    fun destroy() {
        ad.destroy()
    }

    fun offLoad(callback: (res: Any) -> Unit) {
        offCallback("onLoad", callback)
    }

    private var loadPromiseResolve: ((any: UTSJSONObject) -> Unit)? = null
    private var loadPromiseReject: ((error: UniAdErrorImpl) -> Unit)? = null
    /**
     * A second call before the load event overwrites the stored functions, so only the latest
     * promise is settled here.
     */
    fun load(): UTSPromise<Any> {
        return UTSPromise<Any> { resolve, reject ->
            loadPromiseReject = reject
            loadPromiseResolve = resolve
            ad.load()
        }
    }

    override fun _onLoad() {
        loadPromiseResolve?.invoke(_uO())
        // Cleared so a later load event with no new load() call does not settle the same promise
        // again.
        loadPromiseResolve = null
        invokeCallback("onLoad", _uO())
    }

    private var showPromiseResolve: ((any: UTSJSONObject) -> Unit)? = null
    private var showPromiseReject: ((error: UniAdErrorImpl) -> Unit)? = null
    fun show(): UTSPromise<Any> {
        return UTSPromise<Any> { resolve, reject ->
            showPromiseReject = reject
            showPromiseResolve = resolve
            ad.show()
        }
    }

    override fun _onLoadError(code: Number, message: String, detail: UniAggregateError?) {
        val error = UniAdErrorImpl(code, message, detail)
        error.setErrSubject(subject)
        loadPromiseReject?.invoke(error)
        loadPromiseReject = null
        // onError listeners receive both load and show failures, with the same error object the
        // promise gets.
        invokeCallback("onError", error)
    }

    /**
     * Settles the show promise only; no listener is called for this event.
     */
    override fun _onShow() {
        showPromiseResolve?.invoke(_uO())
        showPromiseResolve = null
    }

    override fun _onShowError(code: Number, message: String, detail: UniAggregateError?) {
        val error = UniAdErrorImpl(code, message, detail)
        error.setErrSubject(subject)
        showPromiseReject?.invoke(error)
        showPromiseReject = null
        invokeCallback("onError", error)
    }

    override fun _onVerify(result: UTSJSONObject) {
        invokeCallback("onVerify", result)
    }

    override fun _onClick() {
        invokeCallback("onAdClicked", _uO())
    }

    override fun _onClose(result: Boolean) {
        // The boolean is wrapped so onClose listeners get a VideoAdClose.
        val close = VideoAdClose(result)
        invokeCallback("onClose", close)
    }

    fun onAdClicked(callback: (res: Any) -> Unit) {
        onCallback("onAdClicked", callback)
    }

    fun onLoad(callback: (res: Any) -> Unit) {
        onCallback("onLoad", callback)
    }

    fun offError(callback: (res: IUniAdError) -> Unit) {
        offCallback("onError", callback)
    }

    fun onError(callback: (res: IUniAdError) -> Unit) {
        onCallback("onError", callback)
    }

    protected fun onCallback(callbackName: String, callback: Any) {
        // Example: calling onLoad(f) twice leaves "onLoad" mapped to [f, f], so f runs twice per
        // load event.
        var callbacks = adCallbacks[callbackName]
        if (callbacks == null) {
            callbacks = UTSArray()
        }
        callbacks.push(callback)
        adCallbacks[callbackName] = callbacks
    }

    protected fun offCallback(callbackName: String, callback: Any) {
        var callbacks = adCallbacks[callbackName]
        if (callbacks == null) {
            return
        }
        // Matches by reference, so a listener is removed only if the caller passes back the same
        // function object; only the first match goes.
        val index = callbacks.indexOf(callback)
        if (index >= 0) {
            callbacks.splice(index, 1)
            adCallbacks[callbackName] = callbacks
        }
    }

    // Calls every listener registered under callbackName, casting the result to the type that event expects
    private fun invokeCallback(callbackName: String, result: Any) {
        val callbacks = adCallbacks[callbackName]
        if (callbacks == null) {
            return
        }
        // The cast depends on the event name, so listeners stored under "onError", "onClose" or
        // "onVerify" must accept that event's type.
        callbacks.forEach { it ->
            when(callbackName){
                "onError" -> {
                    it as (res: IUniAdError) -> Unit
                    it(result as UniAdErrorImpl)
                }
                "onClose" -> {
                    it as (res: VideoAdClose) -> Unit
                    it(result as VideoAdClose)
                }
                "onVerify" -> {
                    it as (res: UTSJSONObject) -> Unit
                    it(result as UTSJSONObject)
                }
                else -> {
                    it as (res: Any) -> Unit
                    it(result)
                }
            }
        }
    }

}
