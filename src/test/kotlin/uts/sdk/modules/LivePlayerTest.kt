/*
 * Mounts a live-player with autoplay on a page and checks its events, its context calls and its
 * mute button against the QPlayer control handler behind its native view. Each test calls mount
 * first. mount records statechange codes, fullscreenchange direction-and-state pairs and error
 * details into one events list. opts records each context callback by name into calls.
 */
package uts.sdk.modules

import com.qiniu.qmedia.component.player.QPlayerControlHandler
import com.qiniu.qmedia.component.player.QPlayerState
import com.qiniu.qmedia.ui.QSurfacePlayerView
import io.dcloud.uniapp.vue._cV
import io.dcloud.uniapp.vue.globalComponents
import io.dcloud.uniapp.vue.resolveComponent
import io.dcloud.uts._uM
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import uts.sdk.modules.DCloudUniLivePlayer.LivePlayerContext
import uts.sdk.modules.DCloudUniLivePlayer.LivePlayerError
import uts.sdk.modules.DCloudUniLivePlayer.LivePlayerOptions
import uts.sdk.modules.DCloudUniLivePlayer.UniLivePlayerComponentClass
import uts.sdk.modules.DCloudUniLivePlayer.UniLivePlayerErrorEvent
import uts.sdk.modules.DCloudUniLivePlayer.UniLivePlayerFullscreenchangeEvent
import uts.sdk.modules.DCloudUniLivePlayer.UniLivePlayerStatechangeEvent
import uts.sdk.modules.DCloudUniLivePlayer.createLivePlayerContext

class LivePlayerTest : HostTest() {
    val events = ArrayList<Any>()
    val calls = ArrayList<String>()
    lateinit var ctx: LivePlayerContext
    lateinit var player: QPlayerControlHandler

    /**
     * Registered before each test, ahead of the openPage call in mount.
     */
    @Before
    fun register() { globalComponents["live-player"] = UniLivePlayerComponentClass }

    fun mount(src: String, muted: Boolean = false) {
        openPage {
            _cV(resolveComponent("live-player"), _uM("id" to "lp", "src" to src, "autoplay" to true, "muted" to muted,
                "onStatechange" to { e: UniLivePlayerStatechangeEvent -> events.add(e.detail.code) },
                "onFullscreenchange" to { e: UniLivePlayerFullscreenchangeEvent -> events.add(e.detail.direction to e.detail.fullScreen) },
                "onError" to { e: UniLivePlayerErrorEvent -> events.add(e.detail) }))
        }
        // The context is looked up by the id given in mount, and !! fails the test if none is
        // found.
        ctx = createLivePlayerContext("lp", null)!!
        // The player is read straight from the native view's Android view, so the tests see its
        // real state rather than the component's.
        player = (topPage.querySelector("native-view")!!.androidView as QSurfacePlayerView).playerControlHandler
    }

    fun opts(name: String) = LivePlayerOptions(success = { calls.add(name) }, fail = { calls.add("fail $name") })

    @Test
    fun autoplayMountsAndGivesStatechange() {
        mount("rtmp://live.example.com/app/stream")
        // Autoplay gives exactly these two statechange codes, in this order, by the time the page
        // has opened.
        assertEquals(listOf<Any>(10002, 10004), events)
        assertEquals(QPlayerState.PLAYING, player.currentPlayerState)
    }

    @Test
    fun contextCallsReachThePlayerAndSucceed() {
        mount("rtmp://live.example.com/app/stream")
        val states = ArrayList<Any>()
        // Each state is read right after its call, and the first four calls take effect at once.
        ctx.pause(opts("pause")); states.add(player.currentPlayerState)
        ctx.resume(opts("resume")); states.add(player.currentPlayerState)
        ctx.mute(opts("mute")); states.add(player.isMute)
        ctx.stop(opts("stop")); states.add(player.currentPlayerState)
        // play reaches PLAYING only after the main Looper runs, which is why idle() comes before
        // its state is read.
        ctx.play(opts("play")); idle(); states.add(player.currentPlayerState)
        assertEquals(listOf("pause", "resume", "mute", "stop", "play"), calls)
        assertEquals(listOf<Any>(QPlayerState.PAUSED_RENDER, QPlayerState.PLAYING, true, QPlayerState.STOPPED, QPlayerState.PLAYING), states)
    }

    @Test
    fun mutedPropMutesThePlayerFromTheStart() {
        mount("rtmp://live.example.com/app/stream", muted = true)
        assertEquals(true, player.isMute)
    }

    @Test
    fun afterAContextMuteTheMuteButtonUnmutes() {
        mount("rtmp://live.example.com/app/stream")
        // With null options, the mute happens without any callback.
        ctx.mute(null)
        // The button acts on the muted state that the context set, so one click unmutes.
        click(topPage.byClass("muteButton").single())
        assertEquals(false, player.isMute)
    }

    @Test
    fun fullScreenRequestAndExitGiveFullscreenchange() {
        mount("rtmp://live.example.com/app/stream")
        // The statechange codes from mount are dropped, so only full-screen events are compared.
        events.clear()
        ctx.requestFullScreen(opts("request"))
        ctx.exitFullScreen(opts("exit"))
        assertEquals(listOf("request", "exit"), calls)
        assertEquals(listOf<Any>("vertical" to true, "vertical" to false), events)
    }

    @Test
    fun playerErrorGivesErrorWithTheTablesMessage() {
        // A file URL that does not exist makes the player fail.
        mount("file:///no/such/stream.flv")
        val error = events.filterIsInstance<LivePlayerError>().single()
        assertEquals(3005, error.errCode)
        // This is the message the player's error table gives for code 3005.
        assertEquals("视频播放失败,请检查网络或视频资源", error.errMsg)
        // A statechange code follows the error, so it is the last event recorded.
        assertEquals(10010, events.last())
    }
}
