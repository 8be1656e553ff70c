package uts.sdk.modules.DCloudUniLivePlayer

import io.dcloud.uts.UTSObject

/**
 * What createLivePlayerContext hands to apps; LivePlayerContextImpl drives the player with it.
 */
interface LivePlayerContext {
    /**
     * Every call takes the same nullable options type.
     */
    fun play(callback: LivePlayerOptions?)
    fun stop(callback: LivePlayerOptions?)
    fun pause(callback: LivePlayerOptions?)
    fun resume(callback: LivePlayerOptions?)
    fun mute(callback: LivePlayerOptions?)
    /**
     * Only the full-screen calls hand their options on to StreamingContextListener. play, pause
     * and stop take none.
     */
    fun requestFullScreen(callback: LivePlayerOptions?)
    fun exitFullScreen(callback: LivePlayerOptions?)
}

/**
 * The component's handlers for the context's calls, in the order the component passes them.
 */
open class StreamingContextListener(
    open var play: () -> Unit,
    open var pause: () -> Unit,
    open var stop: () -> Unit,
    open var requestFullScreen: (callback: LivePlayerOptions?) -> Unit,
    open var exitFullScreen: (callback: LivePlayerOptions?) -> Unit,
) : UTSObject()

/**
 * The component's handlers for the player's buffering start and end.
 */
open class StreamingBufferingListener(
    open var onBufferingStart: () -> Unit,
    open var onBufferingEnd: () -> Unit,
) : UTSObject()
