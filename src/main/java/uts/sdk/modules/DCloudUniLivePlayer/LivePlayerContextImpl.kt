/*
 * Drives a native player through the LivePlayerVideoContext stored as the tag of an element's
 * Android view, and reports each outcome through the caller's LivePlayerOptions. play, pause and
 * resume change the player first and then notify the context's listener. In play, stop, pause,
 * resume and mute, any exception becomes a fail call, and complete follows either way. The
 * fullscreen methods only hand the callback to the listener.
 */
package uts.sdk.modules.DCloudUniLivePlayer

import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uts._uO
import io.dcloud.uts.numberEquals
import java.lang.ref.WeakReference

open class LivePlayerContextImpl: LivePlayerContext
{
    // Held weakly so this context does not keep the player alive. Once it is collected, get()
    // returns null and the !! in each method throws.
    private var contextRef : WeakReference<LivePlayerVideoContext>? = null

    constructor(element: UniElement)
    {
        // Throws if the element has no Android view or its tag is not a LivePlayerVideoContext.
        var view = element.androidView!!
        contextRef = WeakReference((view.tag as LivePlayerVideoContext))
    }

    override fun play(callback: LivePlayerOptions?)
    {
        try
        {
            var context = contextRef?.get()!!
            // A player that is paused, playing or seeking is resumed in place; any other state,
            // e.g. STOPPED (10009), starts playback anew.
            if (numberEquals(context.currentState, QPLAYER_STATE["PAUSED_RENDER"]) || numberEquals(context.currentState, QPLAYER_STATE["PLAYING"]) || numberEquals(context.currentState, QPLAYER_STATE["SEEKING"]))
            {
                context.resumeRender()
            }
            else
            {
                context.play()
            }
            // If the listener is null, playback has already begun but the caller still gets fail.
            var mContextListener = context.mContextListener!!
            mContextListener.play.invoke()
            callback?.success?.invoke(_uO())
        }catch (e: Throwable)
        {
            callback?.fail?.invoke(_uO())
        }
        callback?.complete?.invoke(_uO())
    }

    override fun stop(callback: LivePlayerOptions?)
    {
        try{
            var context = contextRef?.get()!!
            context.stop()
            callback?.success?.invoke(_uO())
        }catch (e: Throwable)
        {
            callback?.fail?.invoke(_uO())
        }
        callback?.complete?.invoke(_uO())
    }

    override fun pause(callback: LivePlayerOptions?)
    {
        try{
            var context = contextRef?.get()!!
            context.pause()
            var mContextListener = context.mContextListener!!
            mContextListener.pause.invoke()
            callback?.success?.invoke(_uO())
        }catch (e: Throwable)
        {
            callback?.fail?.invoke(_uO())
        }
        callback?.complete?.invoke(_uO())
    }

    override fun resume(callback: LivePlayerOptions?)
    {
        try
        {
            var context = contextRef?.get()!!
            context.resumeRender()
            var mContextListener = context.mContextListener!!
            mContextListener.play.invoke()
            callback?.success?.invoke(_uO())
        }catch (e: Throwable)
        {
            callback?.fail?.invoke(_uO())
        }
        callback?.complete?.invoke(_uO())
    }

    override fun mute(callback: LivePlayerOptions?)
    {
        try
        {
            var context = contextRef?.get()!!
            // Toggles, so two calls restore the original mute state.
            context.setMute(!context.isMuted)
            callback?.success?.invoke(_uO())
        }catch (e: Throwable)
        {
            callback?.fail?.invoke(_uO())
        }
        callback?.complete?.invoke(_uO())
    }

    override fun requestFullScreen(callback: LivePlayerOptions?)
    {
        // Not wrapped in try: a collected context or a null listener throws to the caller, and
        // this method invokes none of the callbacks itself.
        var context = contextRef?.get()!!
        var mContextListener = context.mContextListener!!
        mContextListener.requestFullScreen.invoke(callback)
    }

    override fun exitFullScreen(callback: LivePlayerOptions?)
    {
        var context = contextRef?.get()!!
        var mContextListener = context.mContextListener!!
        mContextListener.exitFullScreen.invoke(callback)
    }
}
