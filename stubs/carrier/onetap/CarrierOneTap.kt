// Stand-in for the mobile carrier's one-tap sign-in service (an outside sign-in service: the carrier
// tells the app the number of the device's SIM line and hands out a token pair for it). No network and
// no device: the service knows no line and refuses every sign-in unless a test's own call sets it
// otherwise (`line` for the SIM line, `accept` for a sign-in it grants). Answers come on the main Looper.
package carrier.onetap

import android.os.Handler
import android.os.Looper

object CarrierOneTap {
    class Line(val phoneNumber: String, val carrierName: String, val termsUrl: String) {
        /** The number as the carrier shows it: the first three and last four digits. */
        val masked get() = phoneNumber.take(3) + "****" + phoneNumber.takeLast(4)
    }
    class Number(val masked: String, val slogan: String, val termsName: String, val termsUrl: String)
    class Token(val openId: String, val accessToken: String)

    private var line: Line? = null
    private var grant: Token? = null
    private val main by lazy { Handler(Looper.getMainLooper()) }

    /** Puts a SIM line of the given carrier into the device (null: none). */
    fun line(phoneNumber: String?, carrierName: String = "", termsUrl: String = "") {
        line = phoneNumber?.let { Line(it, carrierName, termsUrl) }
        grant = null
    }

    /** Makes the carrier grant a sign-in of the current line with these ids. */
    fun accept(openId: String, accessToken: String) { grant = Token(openId, accessToken) }

    fun reset() = line(null)

    /** Pre-login: the line's number masked as the carrier shows it, with the carrier's slogan and terms. */
    fun preLogin(callback: (number: Number?, error: String?) -> Unit) {
        val l = line
        main.post {
            if (l == null || l.phoneNumber.length < 7) callback(null, "no SIM line known to the carrier")
            else callback(Number(l.masked,
                "认证服务由" + l.carrierName + "提供", "《" + l.carrierName + "认证服务条款》", l.termsUrl), null)
        }
    }

    /** Login: the token pair for the current line, or a refusal. */
    fun login(callback: (token: Token?, error: String?) -> Unit) {
        val l = line
        val t = grant
        main.post {
            when {
                l == null -> callback(null, "no SIM line known to the carrier")
                t == null -> callback(null, "the carrier refused the sign-in of " + l.masked)
                else -> callback(t, null)
            }
        }
    }
}
