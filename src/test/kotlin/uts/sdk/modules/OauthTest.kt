/*
 * login and getUserInfo look up a provider registered with UTSAndroid under type "oauth" and hand
 * it the caller's options object. When no provider is found, both functions call fail and then
 * complete with the same error. The @After method clears the providers, so a registration made by
 * one test cannot leak into another.
 */
package uts.sdk.modules

import io.dcloud.uniapp.IUniError
import io.dcloud.uts.UTSAndroid
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import uts.sdk.modules.DCloudUniOauth.GetUserInfoOptions
import uts.sdk.modules.DCloudUniOauth.IOauthFail
import uts.sdk.modules.DCloudUniOauth.LoginOptions
import uts.sdk.modules.DCloudUniOauth.UniOAuthProvider
import uts.sdk.modules.DCloudUniOauth.getUserInfo
import uts.sdk.modules.DCloudUniOauth.login

class OauthTest {
    @After
    fun clear() = UTSAndroid.providers.clear()

    @Test
    fun withoutProviderLoginAndGetUserInfoFailThenComplete() {
        val calls = ArrayList<Any>()
        // No "weixin" provider is registered here, so this call fails with code 1310600 and
        // subject "uni-oauth". fail and complete receive the same object.
        login(LoginOptions(provider = "weixin", fail = { calls.add(it) }, complete = { calls.add(it) }))
        // getUserInfo fails the same way and adds two more entries, so calls[2] is its error.
        getUserInfo(GetUserInfoOptions(fail = { calls.add(it) }, complete = { calls.add(it) }))
        assertEquals(4, calls.size)
        assertSame(calls[0], calls[1])
        val loginFail = calls[0] as IOauthFail
        assertEquals(1310600, loginFail.errCode)
        assertEquals("服务供应商获取失败", loginFail.errMsg)
        assertEquals("uni-oauth", loginFail.errSubject)
        assertEquals("服务供应商获取失败", (calls[2] as IUniError).errMsg)
    }

    @Test
    fun registeredProviderReceivesTheOptions() {
        val received = ArrayList<Any>()
        // The provider is registered under type "oauth" and id "weixin", which is the provider
        // named in the options below.
        UTSAndroid.registerProvider("oauth", "weixin", object : UniOAuthProvider {
            override fun login(options: LoginOptions) { received.add(options) }
            override fun getUserInfo(options: GetUserInfoOptions) { received.add(options) }
        })
        val loginOptions = LoginOptions(provider = "weixin")
        val infoOptions = GetUserInfoOptions(provider = "weixin")
        login(loginOptions)
        getUserInfo(infoOptions)
        // The options objects reach the provider as the very instances passed in, in call order.
        assertEquals(listOf<Any>(loginOptions, infoOptions), received)
    }
}
