/*
 * Mounts the video component on a page, with Robolectric's ShadowMediaPlayer as the player. It
 * checks that taps and VideoContext calls reach the player and come back as component events.
 * Setup registers the video and loading components, declares the clip as 3000 ms long with no
 * preparation delay, and records each player's shadow. mount renders one video with id v, routes
 * every event into the events list and creates its context. Each test calls mount first and then
 * reads events and players.
 */
package uts.sdk.modules

import io.dcloud.uniapp.extapi.navigateBack
import io.dcloud.uniapp.runtime.UniEvent
import io.dcloud.uniapp.vue._cV
import io.dcloud.uniapp.vue.globalComponents
import io.dcloud.uniapp.vue.resolveComponent
import io.dcloud.uts._uM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import uts.sdk.modules.DCloudUniLoading.UniLoadingComponentClass
import uts.sdk.modules.DCloudUniVideo.Danmu
import uts.sdk.modules.DCloudUniVideo.UniVideoComponentClass
import uts.sdk.modules.DCloudUniVideo.UniVideoErrorEvent
import uts.sdk.modules.DCloudUniVideo.UniVideoFullScreenChangeEvent
import uts.sdk.modules.DCloudUniVideo.UniVideoTimeUpdateEvent
import uts.sdk.modules.DCloudUniVideo.VideoContext
import uts.sdk.modules.DCloudUniVideo.VideoImpl
import uts.sdk.modules.DCloudUniVideo.createVideoContext
import java.io.IOException

class VideoTest : HostTest() {
    val src = "https://example.com/clip.mp4"
    /**
     * Holds event names, timeupdate positions as numbers, fullscreen pairs and error codes, in
     * arrival order.
     */
    val events = ArrayList<Any>()
    /**
     * Every MediaPlayer shadow created during the test; single() in the tests asserts the
     * component made exactly one.
     */
    val players = ArrayList<ShadowMediaPlayer>()
    lateinit var ctx: VideoContext

    @Before
    fun register() {
        globalComponents["video"] = UniVideoComponentClass
        globalComponents["loading"] = UniLoadingComponentClass
        // Gives this source a duration of 3000 ms and no preparation delay, so the player prepares
        // at once and the ended test finishes within its 3500 ms idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(src), ShadowMediaPlayer.MediaInfo(3000, 0))
        // The listener runs for each MediaPlayer created, which is how the tests reach the shadow
        // of the component's player.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
    }

    fun mount(source: String = src, enableDanmu: Boolean = false) {
        // Builds one handler per event name; a timeupdate stores its currentTime instead of the
        // name, so filterIsInstance<String> leaves positions out.
        val on = { name: String -> { e: UniEvent -> events.add(if (e is UniVideoTimeUpdateEvent) e.detail.currentTime else name) } }
        openPage {
            _cV(resolveComponent("video"), _uM("id" to "v", "src" to source, "enable-danmu" to enableDanmu,
                "onPlay" to on("play"), "onPause" to on("pause"), "onEnded" to on("ended"), "onTimeupdate" to on("timeupdate"),
                "onFullscreenchange" to { e: UniVideoFullScreenChangeEvent -> events.add(e.detail.fullScreen to e.detail.direction) },
                "onError" to { e: UniVideoErrorEvent -> events.add(e.detail.errCode) }))
        }
        // Made only after openPage has rendered the element with id v; the non-null assertion
        // fails the test if no context results.
        ctx = createVideoContext("v", null)!!
    }

    /**
     * Looked up through the native-view element on each read, so it follows whichever page is on
     * top.
     */
    val view get() = topPage.querySelector("native-view")!!.androidView as VideoImpl

    @Test
    fun mountsWithThePlayerViewAndCoverPlayButton() {
        mount()
        assertTrue(topPage.querySelector("native-view")!!.androidView is VideoImpl)
        assertEquals(1, topPage.byClass("uni-video-cover-play-button").size)
        // Mounting alone prepares the player, since the shadow has no preparation delay, but does
        // not start it.
        assertEquals(ShadowMediaPlayer.State.PREPARED, players.single().state)
    }

    @Test
    fun tapOnPlayAndContextPlayStartItPauseGivesPause() {
        mount()
        click(topPage.byClass("uni-video-cover-play-button").single())
        assertEquals(ShadowMediaPlayer.State.STARTED, players.single().state)
        ctx.pause(); idle()
        ctx.play(); idle()
        // String filtering drops the timeupdate numbers, leaving play and pause in the order they
        // fired.
        assertEquals(listOf<Any>("play", "pause", "play"), events.filterIsInstance<String>())
    }

    @Test
    fun seekMovesTheTimeAndStopStopsIt() {
        mount()
        ctx.play(); idle()
        ctx.seek(2); idle()
        // Seeking to second 2 yields a timeupdate whose currentTime, 2.0, is the last event.
        assertEquals(2.0, events.last())
        ctx.stop(); idle()
        // Events are cleared after stop, so the one-second idle then checks that a stopped player
        // emits nothing further.
        events.clear()
        idleFor(1000)
        assertEquals(ShadowMediaPlayer.State.STOPPED, players.single().state)
        assertEquals(listOf<Any>(), events)
    }

    @Test
    fun sendDanmuShowsTheDanmu() {
        mount(enableDanmu = true)
        ctx.play(); idle()
        ctx.sendDanmu(Danmu(text = "hello", color = "#ff0000"))
        idleFor(300)
        // The sent danmu becomes one element of this class, with its text and colour taken from
        // the Danmu fields.
        val item = topPage.byClass("uni-danmaku-item").single()
        assertEquals("hello", item.textContent)
        assertEquals("#ff0000", item.style.getPropertyValue("color"))
    }

    @Test
    fun playbackRateSetsTheRate() {
        mount()
        ctx.play(); idle()
        ctx.playbackRate(1.5)
        // The rate set on the context is read back as a Float from the VideoImpl view.
        assertEquals(1.5f, view.playbackRate)
        navigateBack()
        // Runs after the video page has gone; the test passes only if this call does not throw.
        ctx.playbackRate(2)
    }

    @Test
    fun requestAndExitFullScreenGiveFullscreenchange() {
        mount()
        // Each change gets 600 ms of idling; both events report vertical when requestFullScreen is
        // given null.
        ctx.requestFullScreen(null); idleFor(600)
        ctx.exitFullScreen(); idleFor(600)
        assertEquals(listOf<Any>(true to "vertical", false to "vertical"), events)
    }

    @Test
    fun theEndGivesEnded() {
        mount()
        // 3500 ms of idling runs past the 3000 ms duration registered in setup, so the last event
        // is ended.
        ctx.play(); idleFor(3500)
        assertEquals("ended", events.last())
    }

    @Test
    fun anErrorGivesError() {
        val bad = "https://example.com/broken.mp4"
        // The shadow throws this IOException for the broken source; the component reports error
        // code 300001 and no other event.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad), IOException("unreadable"))
        mount(bad)
        assertEquals(listOf<Any>(300001), events)
    }

    @Test
    fun aTapOnTheControlsBarKeepsTheControlsATapOnTheVideoHidesThem() {
        mount()
        ctx.play(); idle()
        // A tap on the bar's outer area leaves the controls shown, while a tap on the container
        // hides them.
        click(topPage.byClass("uni-video-bar_outside").single())
        assertEquals(1, topPage.byClass("uni-video-controls").size)
        click(topPage.byClass("uni-video-container").single())
        assertEquals(0, topPage.byClass("uni-video-controls").size)
    }
}
