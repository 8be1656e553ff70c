/*
 * Runs the carrier one-tap sign-in and reports every outcome to the caller through the options'
 * success or fail callback, followed by complete with the same object. Failures carry a numeric
 * errCode. login first repeats the carrier pre-login, then opens a template page. It talks to that
 * page only through four events whose names share a per-call random prefix and travel in the page
 * URL. All callers get one shared manager instance from getUniVerifyManager.
 */
package uts.sdk.modules.DCloudUniVerify

import carrier.onetap.CarrierOneTap
import io.dcloud.uniapp.IUniError
import io.dcloud.uniapp.SourceError
import io.dcloud.uniapp.extapi.`$emit` as emit
import io.dcloud.uniapp.extapi.`$off` as off
import io.dcloud.uniapp.extapi.`$on` as on
import io.dcloud.uniapp.extapi.openDialogPage
import io.dcloud.uniapp.framework.extapi.OpenDialogPageFail
import io.dcloud.uniapp.framework.extapi.OpenDialogPageOptions
import io.dcloud.uts.Date
import io.dcloud.uts.Map
import io.dcloud.uts.Math
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject
import io.dcloud.uts._uA
import io.dcloud.uts._uO
import io.dcloud.uts.encodeURIComponent
import io.dcloud.uts.numberEquals
import io.dcloud.uts.setTimeout

/**
 * 30001: the user closed the sign-in page; 30002: the carrier refused the sign-in (the cause holds
 * its answer); 30003: the carrier gave no number (pre-login); 40001: the terms were not agreed to.
 */
val uniVerifyErrors: Map<Number, String> = Map<Number, String>(_uA(
    _uA(30001, "用户关闭了登录页"),
    _uA(30002, "运营商拒绝了登录"),
    _uA(30003, "运营商未提供本机号码"),
    _uA(40001, "未同意服务条款")
));

val uniVerifyErrorSubject = "uni-verify";

/**
 * Failure handed to the login and customLogin callbacks; cause holds the carrier's error text, the
 * cause the page reported, or the dialog-opening error.
 */
interface UniVerifyManagerLoginFail : IUniError {
    var errCode: Number
    var cause: SourceError?
}

/**
 * Failure for preLogin, which reports it only with code 30003.
 */
interface UniVerifyManagerPreLoginFail : IUniError {
    var errCode: Number
}

open class UniVerifyManagerLoginSuccess(openId: String, accessToken: String) : UTSObject() {
    open var openId: String = openId;
    open var accessToken: String = accessToken;
}

/**
 * Has no fields: a successful pre-login only signals that the carrier returned a number.
 */
open class UniVerifyManagerPreLoginSuccess : UTSObject()

/**
 * The one-tap sign-in through the carrier: preLogin asks for the device's number, login shows it on
 * the route uni:verifyTemplatePage and reports what the page emits, customLogin (called by that page)
 * checks the terms checkbox and asks the carrier for the token pair.
 */
open class UniverifyManager {
    /**
     * Asks the carrier for the device's number only to learn whether one-tap sign-in can go ahead,
     * and drops the number itself. A null number becomes code 30003, with the carrier's error text
     * as cause, or an empty message when that text is null.
     */
    open fun preLogin(options: UniVerifyManagerPreLoginOptions) {
        CarrierOneTap.preLogin(fun(number: CarrierOneTap.Number?, error: String?) {
            if (number != null) {
                val res = UniVerifyManagerPreLoginSuccess()
                options.success?.invoke(res)
                options.complete?.invoke(res)
            } else {
                val err = UniVerifyManagerPreLoginFailImpl(30003, null, UTSError(error ?: ""))
                options.fail?.invoke(err)
                options.complete?.invoke(err)
            }
        })
    }

    open fun login(options: UniVerifyManagerLoginOptions) {
        // uniVerifyStyle wins, and univerifyStyle is read only when it is null.
        val style = options.uniVerifyStyle ?: options.univerifyStyle
        val fail = fun(err: UniVerifyManagerLoginFail) {
            options.fail?.invoke(err)
            options.complete?.invoke(err)
        }
        // Pre-login runs again on every login, because the page needs the current masked number,
        // slogan and terms to show.
        CarrierOneTap.preLogin(fun(number: CarrierOneTap.Number?, error: String?) {
            if (number == null) {
                fail(UniVerifyManagerLoginFailImpl(30003, null, UTSError(error ?: "")))
                return
            }
            // The prefix is millisecond time plus a random integer from 0 to 9999999, e.g.
            // uni_verify_<ms>_42, which keeps the listeners of overlapping logins apart.
            val id = "uni_verify_" + Date.now().toLong() + "_" + Math.floor(Math.random().toDouble() * 1e7).toLong()
            val successEventName = id + "_success"
            val failEventName = id + "_fail"
            val closeEventName = id + "_close"
            val unloadEventName = id + "_unload"
            on(successEventName, fun(res: UTSJSONObject) {
                // The page must send openId and accessToken as strings for these casts.
                val result = UniVerifyManagerLoginSuccess(res["openId"] as String, res["accessToken"] as String)
                options.success?.invoke(result)
                options.complete?.invoke(result)
                // Closes the page without its "closed" report
                emit(closeEventName, _uO("isPreLogin" to false))
            })
            on(failEventName, fun(res: UTSJSONObject) {
                // errCode is whatever numeric code the page sends, and its cause is passed through
                // unchanged.
                val code = res["code"] as Number
                fail(UniVerifyManagerLoginFailImpl(code, null, res["cause"] as SourceError?))
                // 30001 comes from the page closing itself
                if (!numberEquals(code, 30001)) {
                    emit(closeEventName, _uO("isPreLogin" to false))
                }
            })
            // A page closed some other way leaves these behind; the page's own close reports after
            // its unload, so they go only after that
            on(unloadEventName, fun(_res: UTSJSONObject) {
                // Removes itself at once, so a repeated unload report finds no listener.
                off(unloadEventName, null)
                setTimeout(fun() {
                    off(successEventName, null)
                    off(failEventName, null)
                    off(closeEventName, null)
                }, 0)
            })
            // Every value except fullScreen is URI-encoded; the event names are built only from
            // letters, digits and underscores, so they go in raw.
            val query = _uA(
                "successEventName=" + successEventName,
                "failEventName=" + failEventName,
                "closeEventName=" + closeEventName,
                "unloadEventName=" + unloadEventName,
                "phoneNumber=" + encodeURIComponent(number.masked),
                "slogan=" + encodeURIComponent(number.slogan),
                "privacyName=" + encodeURIComponent(number.termsName),
                "privacyUrl=" + encodeURIComponent(number.termsUrl)
            )
            // fullScreen goes in as its text, e.g. fullScreen=true, and a style field that is
            // absent adds no parameter at all.
            if (style?.fullScreen != null) query.push("fullScreen=" + style.fullScreen)
            style?.logoPath?.let { query.push("logoPath=" + encodeURIComponent(it)) }
            style?.loginBtnText?.let { query.push("loginBtnText=" + encodeURIComponent(it)) }
            style?.backgroundColor?.let { query.push("backgroundColor=" + encodeURIComponent(it)) }
            // The half-screen sheet slides in by itself
            val animationType = if (style?.fullScreen == true) "slide-in-bottom" else "none"
            // A page that never opened can emit nothing, so its listeners are removed here and the
            // caller gets 30002 with the dialog error as cause.
            openDialogPage(OpenDialogPageOptions(url = "uni:verifyTemplatePage?" + query.join("&"), animationType = animationType, fail = fun(err: OpenDialogPageFail) {
                off(successEventName, null)
                off(failEventName, null)
                off(unloadEventName, null)
                fail(UniVerifyManagerLoginFailImpl(30002, null, err))
            }))
        })
    }

    open fun customLogin(options: UniVerifyManagerCustomLoginOptions) {
        val fail = fun(err: UniVerifyManagerLoginFail) {
            options.fail?.invoke(err)
            options.complete?.invoke(err)
        }
        // An explicit privacyCheckBoxElementChecked wins even when it is false; the element's
        // checked attribute is read only when it is null, and only a true value counts as
        // agreement.
        val agreed = options.privacyCheckBoxElementChecked ?: (options.privacyCheckBoxElement.getAttribute("checked") == true)
        if (!agreed) {
            // Stops before any carrier call and reports 40001 with no cause.
            fail(UniVerifyManagerLoginFailImpl(40001))
            return
        }
        // A null token reports 30002, with the carrier's error text, or an empty message, as
        // cause.
        CarrierOneTap.login(fun(token: CarrierOneTap.Token?, error: String?) {
            if (token != null) {
                val res = UniVerifyManagerLoginSuccess(token.openId, token.accessToken)
                options.success?.invoke(res)
                options.complete?.invoke(res)
            } else {
                fail(UniVerifyManagerLoginFailImpl(30002, null, UTSError(error ?: "")))
            }
        })
    }
}

/**
 * getUniVerifyManager returns this same instance on every call.
 */
private val uniVerifyManager = UniverifyManager()

val getUniVerifyManager = fun(): UniverifyManager {
    return uniVerifyManager
}
