package uts.sdk.modules.DCloudUniLivePlayer

import io.dcloud.uniapp.IUniError
import io.dcloud.uniapp.UniError
import io.dcloud.uniapp.runtime.UniCustomEvent
import io.dcloud.uts.UTSObject

/**
 * An error of the player: errSubject "uni-live-player", errCode 3001 to 3005 and the message that
 * LivePlayerUniErrors gives for the code.
 */
interface LivePlayerError : IUniError {
    val errCode: Number
}

/**
 * Builds the error from the code alone.
 */
open class LivePlayerErrorImpl : UniError, LivePlayerError {
    constructor(errCode: Number) : super() {
        this.errSubject = UniLivePlayerErrorSubject
        this.errCode = errCode
        // The message is empty for a code that LivePlayerUniErrors does not know.
        this.errMsg = LivePlayerUniErrors.get(errCode) ?: ""
    }
}

/**
 * The event type is the caller's choice. The Impl below fixes it to "error".
 */
open class UniLivePlayerErrorEvent(type: String, detail: LivePlayerError) : UniCustomEvent<LivePlayerError>(type, detail)

/**
 * Always dispatched as "error".
 */
open class LivePlayerErrorEventImpl(detail: LivePlayerError) : UniLivePlayerErrorEvent("error", detail)

/**
 * code is one of the QPLAYER_STATE numbers.
 */
open class UniLivePlayerStatechangeEventDetail(open var code: Number) : UTSObject()

/**
 * The Impl below fixes the type to "statechange".
 */
open class UniLivePlayerStatechangeEvent(type: String, detail: UniLivePlayerStatechangeEventDetail) : UniCustomEvent<UniLivePlayerStatechangeEventDetail>(type, detail)

/**
 * Always dispatched as "statechange".
 */
open class LivePlayerStatechangeEventImpl(detail: UniLivePlayerStatechangeEventDetail) : UniLivePlayerStatechangeEvent("statechange", detail)

/**
 * direction is the orientation prop ("vertical" or another value), fullScreen the new state.
 */
open class UniLivePlayerFullscreenchangeEventDetail(open var direction: String, open var fullScreen: Boolean) : UTSObject()

/**
 * The Impl below fixes the type to "fullscreenchange".
 */
open class UniLivePlayerFullscreenchangeEvent(type: String, detail: UniLivePlayerFullscreenchangeEventDetail) : UniCustomEvent<UniLivePlayerFullscreenchangeEventDetail>(type, detail)

/**
 * Always dispatched as "fullscreenchange".
 */
open class LivePlayerFullscreenchangeEventImpl(detail: UniLivePlayerFullscreenchangeEventDetail) : UniLivePlayerFullscreenchangeEvent("fullscreenchange", detail)
