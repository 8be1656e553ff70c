/*
 * Event classes a `<video>` element dispatches. UniVideoEvent carries only a type string, for
 * events without detail. Each other event pairs a UTSObject detail class with a UniCustomEvent
 * subclass whose constructor fixes the type string and builds the detail from its arguments. Every
 * constructor also takes the video element and sets it as both target and currentTarget.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.runtime.UniCustomEvent
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniEvent
import io.dcloud.uts.UTSObject

/** play, pause, ended, waiting: the event of the `<video>` element, with no detail. */
open class UniVideoEvent(target: UniElement, type: String) : UniEvent(type) {
    /**
     * Both targets are filled at construction, so the event names the video element even before it
     * is dispatched; the type string is whatever the caller passes.
     */
    init {
        this.target = target
        this.currentTarget = target
    }
}

/** Times in seconds. */
open class UniVideoTimeUpdateEventDetail(open var currentTime: Number, open var duration: Number) : UTSObject()

/**
 * The type is always "timeupdate"; currentTime and duration go into the detail unchanged, with no
 * check that one stays below the other.
 */
open class UniVideoTimeUpdateEvent(target: UniElement, currentTime: Number, duration: Number) :
    UniCustomEvent<UniVideoTimeUpdateEventDetail>("timeupdate", UniVideoTimeUpdateEventDetail(currentTime, duration)) {
    init { this.target = target; this.currentTarget = target }
}

open class UniVideoErrorEventDetail(open var errCode: Number, open var errMsg: String) : UTSObject()

open class UniVideoErrorEvent(target: UniElement, errCode: Number, errMsg: String) :
    UniCustomEvent<UniVideoErrorEventDetail>("error", UniVideoErrorEventDetail(errCode, errMsg)) {
    init { this.target = target; this.currentTarget = target }
}

/** buffered: the share of the media loaded, in percent. */
open class UniVideoProgressEventDetail(open var buffered: Number) : UTSObject()

/**
 * buffered is stored as given; nothing here clamps it to 0..100.
 */
open class UniVideoProgressEvent(target: UniElement, buffered: Number) :
    UniCustomEvent<UniVideoProgressEventDetail>("progress", UniVideoProgressEventDetail(buffered)) {
    init { this.target = target; this.currentTarget = target }
}

/** direction: "vertical" or "horizontal". */
open class UniVideoFullScreenChangeEventDetail(open var fullScreen: Boolean, open var direction: String) : UTSObject()

/**
 * The direction string is not checked against the two documented values.
 */
open class UniVideoFullScreenChangeEvent(target: UniElement, fullScreen: Boolean, direction: String) :
    UniCustomEvent<UniVideoFullScreenChangeEventDetail>("fullscreenchange", UniVideoFullScreenChangeEventDetail(fullScreen, direction)) {
    init { this.target = target; this.currentTarget = target }
}

open class UniVideoFullScreenClickEventDetail(open var screenX: Number, open var screenY: Number, open var screenWidth: Number, open var screenHeight: Number) : UTSObject()

/**
 * The four numbers go into the detail in this order: screenX, screenY, screenWidth, screenHeight.
 */
open class UniVideoFullScreenClickEvent(target: UniElement, screenX: Number, screenY: Number, screenWidth: Number, screenHeight: Number) :
    UniCustomEvent<UniVideoFullScreenClickEventDetail>("fullscreenclick", UniVideoFullScreenClickEventDetail(screenX, screenY, screenWidth, screenHeight)) {
    init { this.target = target; this.currentTarget = target }
}

open class UniVideoControlsToggleEventDetail(open var show: Boolean) : UTSObject()

open class UniVideoControlsToggleEvent(target: UniElement, show: Boolean) :
    UniCustomEvent<UniVideoControlsToggleEventDetail>("controlstoggle", UniVideoControlsToggleEventDetail(show)) {
    init { this.target = target; this.currentTarget = target }
}
