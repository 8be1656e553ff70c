/*
 * Defines the detail payloads and the event classes that <web-view> dispatches. Each event class
 * takes a target element, an event type name and its detail. It hands the type and detail to
 * UniCustomEvent and then sets target itself, so a listener sees the element that was passed in.
 * The class does not fix the type name, so one class can serve more than one event name.
 */
package uts.sdk.modules.DCloudUniWebView

import io.dcloud.uniapp.runtime.UniCustomEvent
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject

/*
 * The events that <web-view> emits: each is a custom event whose target is the component's root
 * element, with a typed detail.
 */

open class UniWebViewMessageEventDetail(
	open var data: UTSArray<UTSJSONObject>,
) : UTSObject()

open class UniWebViewMessageEvent : UniCustomEvent<UniWebViewMessageEventDetail> {
	constructor(target: UniElement, type: String, detail: UniWebViewMessageEventDetail) : super(type, detail) {
		this.target = target
	}
}

/**
 * The load, loaded and loading details carry the same two fields, url and src.
 */
open class UniWebViewLoadEventDetail(
	open var url: String,
	open var src: String,
) : UTSObject()

open class UniWebViewLoadEvent : UniCustomEvent<UniWebViewLoadEventDetail> {
	constructor(target: UniElement, type: String, detail: UniWebViewLoadEventDetail) : super(type, detail) {
		this.target = target
	}
}

open class UniWebViewLoadedEventDetail(
	open var url: String,
	open var src: String,
) : UTSObject()

open class UniWebViewLoadedEvent : UniCustomEvent<UniWebViewLoadedEventDetail> {
	constructor(target: UniElement, type: String, detail: UniWebViewLoadedEventDetail) : super(type, detail) {
		this.target = target
	}
}

open class UniWebViewLoadingEventDetail(
	open var url: String,
	open var src: String,
) : UTSObject()

open class UniWebViewLoadingEvent : UniCustomEvent<UniWebViewLoadingEventDetail> {
	constructor(target: UniElement, type: String, detail: UniWebViewLoadingEventDetail) : super(type, detail) {
		this.target = target
	}
}

/**
 * These fields match the parameters of EventCallback.onDownload one for one.
 */
open class UniWebViewDownloadEventDetail(
	open var url: String,
	open var userAgent: String,
	open var contentDisposition: String,
	open var mimetype: String,
	open var contentLength: Number,
) : UTSObject()

open class UniWebViewDownloadEvent : UniCustomEvent<UniWebViewDownloadEventDetail> {
	constructor(target: UniElement, type: String, detail: UniWebViewDownloadEventDetail) : super(type, detail) {
		this.target = target
	}
}

/**
 * Matches the single value that EventCallback.onContentHeightChange reports.
 */
open class UniWebViewContentHeightChangeEventDetail(
	open var height: Number,
) : UTSObject()

open class UniWebViewContentHeightChangeEvent : UniCustomEvent<UniWebViewContentHeightChangeEventDetail> {
	constructor(target: UniElement, type: String, detail: UniWebViewContentHeightChangeEventDetail) : super(type, detail) {
		this.target = target
	}
}

/**
 * Besides the errCode, errMsg and fullUrl of EventCallback.onError, this detail also carries
 * errSubject, url and src.
 */
open class UniWebViewErrorEventDetail(
	open var errSubject: String,
	open var errCode: Number,
	open var errMsg: String,
	open var url: String,
	open var fullUrl: String,
	open var src: String,
) : UTSObject()

open class UniWebViewErrorEvent : UniCustomEvent<UniWebViewErrorEventDetail> {
	constructor(target: UniElement, type: String, detail: UniWebViewErrorEventDetail) : super(type, detail) {
		this.target = target
	}
}
