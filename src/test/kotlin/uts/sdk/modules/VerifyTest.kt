/*
 * Drives the one-tap sign-in through getUniVerifyManager against CarrierOneTap, and checks four
 * things: the template page's masked number, slogan and terms, the agreement toast, the terms web
 * page and each failure or success result. Setup registers the web-view component and the verify
 * pages, gives the carrier a SIM line and opens a blank page underneath. Teardown resets the
 * carrier, so no line or grant carries into the next test. The success and fail callbacks both
 * append to one results list, so a test can assert which single outcome arrived and of what type.
 */
package uts.sdk.modules

import carrier.onetap.CarrierOneTap
import io.dcloud.uniapp.extapi.getUniVerifyManager
import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uniapp.vue.globalComponents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import uts.sdk.modules.DCloudUniVerify.UniVerifyExtApiPagesRegister
import uts.sdk.modules.DCloudUniVerify.UniVerifyManagerLoginFail
import uts.sdk.modules.DCloudUniVerify.UniVerifyManagerLoginOptions
import uts.sdk.modules.DCloudUniVerify.UniVerifyManagerLoginSuccess
import uts.sdk.modules.DCloudUniVerify.UniVerifyManagerPreLoginOptions
import io.dcloud.uniapp.UniError
import uts.sdk.modules.DCloudUniWebView.NativeWebViewImpl
import uts.sdk.modules.DCloudUniWebView.UniWebViewComponentClass

class VerifyTest : HostTest() {
    /**
     * The terms address handed to the carrier line; the web page test checks that the WebView was
     * given exactly this string.
     */
    private val terms = "https://terms.example/one-tap.html?lang=zh&v=2"
    /**
     * Collects every success and fail result from login and preLogin in arrival order; each test
     * gets a fresh, empty list.
     */
    private val results = ArrayList<Any>()

    @Before
    fun register() {
        // The terms link opens a page holding a web-view, so the component must be resolvable
        // before that page mounts.
        globalComponents["web-view"] = UniWebViewComponentClass
        UniVerifyExtApiPagesRegister().register()
        // Gives the carrier a line so preLogin can build the masked number; line also clears any
        // grant, so login is refused until a test calls accept.
        CarrierOneTap.line("13812345678", "示例通信", terms)
        // Opens a blank page to sit under the template; tests later check that the template route
        // has left the top.
        openPage { null }
    }

    @After
    fun clear() = CarrierOneTap.reset()

    /** Idles through the 0.3s slide of the half sheet. */
    private fun slide() = idleFor(400)

    /**
     * Starts a login and idles so the carrier's main-Looper answers arrive and the template page
     * opens, then returns whatever page is on top; with no line, no page opens and the previous
     * top page comes back.
     */
    private fun login(): UniPage {
        getUniVerifyManager().login(UniVerifyManagerLoginOptions(success = { results.add(it) }, fail = { results.add(it) }))
        idle()
        return topPage
    }

    /**
     * The non-null assertion turns a missing id into a test failure at the lookup.
     */
    private fun UniPage.el(id: String) = getElementById(id)!!

    @Test
    fun loginOpensTemplatePageWithMaskedNumberAndTerms() {
        val page = login()
        assertEquals("uni:verifyTemplatePage", page.route)
        // Masked as in CarrierOneTap.Line.masked: the first three digits, four stars, then the
        // last four digits.
        assertEquals("138****5678", page.el("uni-verify-id-number-text").textContent)
        // Slogan and terms name are built by CarrierOneTap.preLogin around the carrier name given
        // in setup.
        assertEquals("认证服务由示例通信提供", page.el("uni-verify-id-slogan-text").textContent)
        assertEquals("《示例通信认证服务条款》", page.el("uni-verify-id-privacy-text").textContent)
    }

    @Test
    fun loginBeforeAgreeingGivesNotAgreedToast() {
        // A grant is set so that a carrier refusal cannot explain the empty results; only the
        // unchecked agreement can stop the login.
        CarrierOneTap.accept("open-1", "token-1")
        val page = login()
        click(page.el("uni-verify-id-login-button"))
        assertEquals("请同意服务条款", ShadowToast.getTextOfLatestToast())
        assertTrue(results.isEmpty())
        assertEquals(page, topPage)
    }

    @Test
    fun afterAgreeingCustomLoginReachesTheCarrier() {
        // The first round runs with no grant, so the carrier refuses; the second round calls
        // accept first and must succeed.
        var page = login()
        click(page.el("uni-verify-id-privacy-checkbox"))
        click(page.el("uni-verify-id-login-button"))
        idle()
        val refused = results.single() as UniVerifyManagerLoginFail
        // A carrier refusal comes back as 30002, with the carrier's refusal text kept in cause.
        assertEquals(30002, refused.errCode)
        assertEquals("uni-verify", refused.errSubject)
        assertTrue(refused.cause!!.message.contains("refused"))
        // The route check must wait until the half sheet has finished sliding away.
        slide()
        assertTrue(topPage.route != "uni:verifyTemplatePage")

        // Clears the refusal so single() below sees only the second round's result.
        results.clear()
        CarrierOneTap.accept("open-1", "token-1")
        page = login()
        click(page.el("uni-verify-id-privacy-checkbox"))
        click(page.el("uni-verify-id-login-button"))
        idle()
        val ok = results.single() as UniVerifyManagerLoginSuccess
        assertEquals("open-1", ok.openId)
        assertEquals("token-1", ok.accessToken)
        slide()
        // Still one entry after the sheet leaves: dismissing the page after a success adds no
        // closed failure.
        assertEquals(1, results.size)
        assertTrue(topPage.route != "uni:verifyTemplatePage")
    }

    @Test
    fun agreementLinkOpensWebPageWithWebView() {
        click(login().el("uni-verify-id-privacy-text"))
        val web = topPage
        assertEquals("uni:verifyWebPage", web.route)
        // The web page's WebView sits in a native view element; the Robolectric shadow only
        // records the url it was told to load.
        val view = web.body.all().first { it is UniNativeViewElement }.getAndroidView<NativeWebViewImpl>()!!.webView
        assertEquals(terms, shadowOf(view).lastLoadedUrl)
    }

    @Test
    fun closingGivesClosedFailure() {
        // The close icon has no id, so it is found by class; single() also asserts there is
        // exactly one.
        click(login().byClass("uni_verify_template_close_icon").single())
        slide()
        val closed = results.single() as UniVerifyManagerLoginFail
        // Checked after the slide: closing by the user gives 30001 with this message.
        assertEquals(30001, closed.errCode)
        assertEquals("用户关闭了登录页", closed.errMsg)
        assertTrue(topPage.route != "uni:verifyTemplatePage")
    }

    @Test
    fun withoutCarrierLinePreLoginAndLoginFailWithoutPage() {
        // Removes the line set in setup, so both calls get the carrier's no-line answer.
        CarrierOneTap.reset()
        getUniVerifyManager().preLogin(UniVerifyManagerPreLoginOptions(fail = { results.add(it) }))
        val home = topPage
        login()
        // preLogin's answer is only posted until login idles, so both failures land together,
        // preLogin's first; login opens no page and the home page stays on top.
        assertEquals(listOf(30003, 30003), results.map { (it as UniError).errCode })
        assertEquals(home, topPage)
    }
}
