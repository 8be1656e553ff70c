/*
 * Gives each test a Robolectric Activity set as the runtime's Activity, helpers to open pages and
 * find elements in them, and control of the main Looper. Work that the runtime posts runs only
 * when idle or idleFor is called, so each helper that acts on the UI idles before it returns.
 * After each test, every page on the stack is closed.
 */
package uts.sdk.modules

import android.app.Activity
import android.os.Looper
import io.dcloud.uniapp.extapi.navigateTo
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.framework.pageStack
import io.dcloud.uniapp.framework.registerSystemRoute
import io.dcloud.uniapp.framework.visiblePages
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uniapp.runtime.UniPointerEvent
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.UTSAndroid
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Plays the host: an Activity handed to the runtime, a home page to open dialogs over, and the main Looper. */
@RunWith(RobolectricTestRunner::class)
abstract class HostTest {
    lateinit var activity: Activity

    @Before
    fun startHost() {
        // setup() takes the Activity through create, start and resume, so it is visible before any
        // page opens.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UTSAndroid.setUniActivity(activity)
    }

    @After
    fun stopHost() {
        // toList copies the stack first, because closing pages changes the stack while it is being
        // walked.
        pageStack.toList().forEach { io.dcloud.uniapp.framework.closePage(it) }
        idle()
    }

    /**
     * Runs everything already due on the main Looper without advancing the clock.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main Looper's work that falls due within the next ms milliseconds. */
    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Opens a page whose render is the given function, as a test's own page. */
    fun openPage(render: () -> Any?): UniPage {
        val cls = CreateVueComponent(VueComponent::class.java, { VueComponentOptions(type = "page", setup = { _: VueComponent -> render }) },
            { ins: ComponentInternalInstance, _: String -> VueComponent(ins) })
        // The stack size makes each route new: with an empty stack the first page is pages/test0,
        // and the next is pages/test1.
        val route = "pages/test${pageStack.size}"
        registerSystemRoute(route, cls)
        navigateTo(NavigateToOptions(url = route))
        idle()
        return pageStack.last()
    }

    val topPage: UniPage get() = visiblePages().first()

    /**
     * Walks depth-first, each parent before its descendants; the element itself is not included.
     */
    fun UniElement.all(): List<UniElement> = children.flatMap { listOf(it) + it.all() }
    fun UniPage.byClass(name: String): List<UniElement> = body.all().filter { it.classList.contains(name) }
    /**
     * Throws when no element has exactly that text.
     */
    fun UniPage.byText(text: String): UniElement = body.all().first { it.textContent == text }

    fun click(el: UniElement) {
        // Idling after the dispatch lets the click's posted work finish before the test asserts.
        el.dispatchEvent("click", UniPointerEvent("click"))
        idle()
    }
}
