/*
 * Exercises the web-view and rich-text components under Robolectric, whose WebView shadow records
 * calls but runs no page. engineLoad covers the missing engine: it fetches an http url for real,
 * then calls the registered WebViewClient's start and finish callbacks. bridge reaches the
 * JavaScript interface the component registers, so a test can post messages as page script would.
 * Together they check load events, page messages and navigation the page asks for. They also check
 * the context's history and script calls and the HTML that rich-text builds from its nodes.
 */
package uts.sdk.modules

import android.webkit.WebView
import com.sun.net.httpserver.HttpServer
import io.dcloud.uniapp.framework.pageStack
import io.dcloud.uniapp.framework.registerSystemRoute
import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uniapp.vue._cV
import io.dcloud.uniapp.vue.globalComponents
import io.dcloud.uniapp.vue.resolveComponent
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts._uO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import uts.sdk.modules.DCloudUniRichText.UniRichTextComponentClass
import uts.sdk.modules.DCloudUniRichText.UniRichTextItemClickEvent
import uts.sdk.modules.DCloudUniWebView.NativeWebViewImpl
import uts.sdk.modules.DCloudUniWebView.UniWebViewComponentClass
import uts.sdk.modules.DCloudUniWebView.UniWebViewLoadEvent
import uts.sdk.modules.DCloudUniWebView.UniWebViewMessageEvent
import uts.sdk.modules.DCloudUniWebView.createWebviewContext
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL

class WebViewTest : HostTest() {
    @Before
    fun register() {
        globalComponents["web-view"] = UniWebViewComponentClass
        globalComponents["rich-text"] = UniRichTextComponentClass
    }

    /**
     * The component's WebView is held by the first native view element in the page body; the
     * non-null assertion fails the test if that element has no NativeWebViewImpl.
     */
    private fun webViewIn(page: UniPage): WebView =
        page.body.all().first { it is UniNativeViewElement }.getAndroidView<NativeWebViewImpl>()!!.webView

    /**
     * Fetches the object the component added under the __uniapp_x_ name; calling its postMessage
     * directly plays the part of script in the page.
     */
    private fun bridge(wv: WebView) = shadowOf(wv).getJavascriptInterface("__uniapp_x_") as NativeWebViewImpl.JSBridge

    /** Plays the browser engine, which Robolectric lacks: fetches the url the WebView was given and finishes the load. */
    private fun engineLoad(wv: WebView) {
        val url = shadowOf(wv).lastLoadedUrl
        // Only urls starting with http are fetched; the 200 check fails the test if the server did
        // not actually serve the page.
        if (url.startsWith("http")) assertEquals(200, (URL(url).openConnection() as HttpURLConnection).responseCode)
        val client = shadowOf(wv).webViewClient
        // Start then finish, in the order an engine reports them; idle then runs any work the
        // callbacks queued on the main Looper.
        client.onPageStarted(wv, url, null)
        client.onPageFinished(wv, url)
        idle()
    }

    @Test
    fun srcServedOnLoopbackLoadsAndGivesLoad() {
        // Port 0 lets the system pick a free port, read back from server.address when building the
        // url.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/page.html") { ex ->
            val body = "<html><body>one-tap</body></html>".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            // use closes the response body, which completes the exchange for the client.
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/page.html"
            val loads = ArrayList<UniWebViewLoadEvent>()
            val page = openPage { _cV(resolveComponent("web-view"), _uM("src" to url, "onLoad" to { e: UniWebViewLoadEvent -> loads.add(e) })) }
            engineLoad(webViewIn(page))
            assertEquals(url, loads.single().detail.url)
        } finally {
            // Stopping with no delay inside finally frees the port even when an assertion fails.
            server.stop(0)
        }
    }

    @Test
    fun messagePostedByPageReachesMessageEvent() {
        val got = ArrayList<UniWebViewMessageEvent>()
        // An empty src loads nothing, which is enough here because the message goes straight
        // through the bridge.
        val page = openPage { _cV(resolveComponent("web-view"), _uM("src" to "", "onMessage" to { e: UniWebViewMessageEvent -> got.add(e) })) }
        bridge(webViewIn(page)).postMessage("""{"data":{"action":"login","token":"t1"}}""")
        idle()
        // The page's payload sits under data; the event exposes it as a list whose first entry is
        // that object.
        assertEquals("t1", got.single().detail.data[0]["token"])
    }

    @Test
    fun navigationRequestFromPageOpensRoute() {
        // A minimal page component with an empty setup, registered so the route named in the
        // message exists.
        val cls = CreateVueComponent(VueComponent::class.java, { VueComponentOptions(type = "page", setup = { _: VueComponent -> { null } }) },
            { ins, _ -> VueComponent(ins) })
        registerSystemRoute("pages/next", cls)
        val page = openPage { _cV(resolveComponent("web-view"), _uM("src" to "")) }
        // This postMessage form takes a second argument and nests the call under args.data; the
        // query string in the url becomes the new page's options.
        bridge(webViewIn(page)).postMessage("""{"args":{"data":{"name":"navigateTo","arg":{"url":"pages/next?from=web"}}}}""", 2)
        idle()
        // The opened page is last on pageStack and got from=web from the url's query.
        assertEquals("pages/next", pageStack.last().route)
        assertEquals("web", pageStack.last().options["from"])
    }

    @Test
    fun contextBackForwardReloadEvalJSReachWebView() {
        val page = openPage { _cV(resolveComponent("web-view"), _uM("id" to "wv", "src" to "")) }
        val shadow = shadowOf(webViewIn(page))
        // Two history entries give back and forward something to move through; the assertions read
        // the shadow's call counts.
        shadow.pushEntryToHistory("http://127.0.0.1/a")
        shadow.pushEntryToHistory("http://127.0.0.1/b")
        val context = createWebviewContext("wv", null)!!
        // Each context call must reach the WebView exactly once, as the counts below check.
        context.back()
        context.forward()
        context.reload()
        context.evalJS("document.title")
        assertEquals(1, shadow.goBackInvocations)
        assertEquals(1, shadow.goForwardInvocations)
        assertEquals(1, shadow.reloadInvocations)
        assertEquals("document.title", shadow.lastEvaluatedJavascript)
    }

    @Test
    fun richTextBuildsHtmlFromNodesAndLoadsItIntoWebView() {
        // One paragraph of class t holding text with a < and a br element, so both escaping and
        // empty-element output are exercised.
        val nodes = _uA(_uO("name" to "p", "attrs" to _uO("class" to "t"), "children" to _uA(_uO("text" to "a<b"), _uO("name" to "br"))))
        val page = openPage { _cV(resolveComponent("rich-text"), _uM("nodes" to nodes)) }
        val wv = webViewIn(page)
        engineLoad(wv)
        // rich-text loads its page as data with a base url, so the built HTML is read from the
        // shadow's last loadDataWithBaseURL call.
        val html = shadowOf(wv).lastLoadDataWithBaseURL.data
        // The < in the text becomes &lt;, br is written self-closing, and the body is laid out
        // with a newline and a tab; the html itself is the failure message, so a mismatch prints
        // it.
        assertTrue(html, html.contains("<body>\n\t<p class=\"t\">a&lt;b<br /></p>\n</body>"))
        // The generated page also carries a default style with a 16px font size.
        assertTrue(html.contains("font-size: 16px;"))
    }

    @Test
    fun richTextLinkClickGivesItemclick() {
        val clicks = ArrayList<UniRichTextItemClickEvent>()
        val nodes = _uA(_uO("name" to "a", "attrs" to _uO("href" to "https://example.com/"), "children" to _uA(_uO("text" to "terms"))))
        val page = openPage { _cV(resolveComponent("rich-text"), _uM("nodes" to nodes, "onItemclick" to { e: UniRichTextItemClickEvent -> clicks.add(e) })) }
        val wv = webViewIn(page)
        engineLoad(wv)
        // The page reports a link click as a linkClick message carrying the href.
        bridge(wv).postMessage("""{"data":{"linkClick":"https://example.com/"}}""")
        idle()
        assertEquals("https://example.com/", clicks.single().detail.href)
        // A link click fills in href only; src stays null.
        assertEquals(null, clicks.single().detail.src)
    }
}
