/*
 * Carries the arguments of a custom-layout login: five required page elements, an optional
 * privacy-checkbox state and optional success, fail and complete callbacks. The constructor stores
 * every argument unchanged, so every element field is set once construction finishes.
 */
package uts.sdk.modules.DCloudUniVerify

import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class UniVerifyManagerCustomLoginOptions : UTSObject {
    @JsonNotNull
    open lateinit var numberTextElement: UniElement;
    @JsonNotNull
    open lateinit var sloganTextElement: UniElement;
    @JsonNotNull
    open lateinit var loginButtonElement: UniElement;
    @JsonNotNull
    open lateinit var privacyCheckBoxElement: UniElement;
    @JsonNotNull
    open lateinit var privacyTextElement: UniElement;
    /**
     * The type is nullable, so besides true and false the state can be left out as null, which is
     * the default.
     */
    open var privacyCheckBoxElementChecked: Boolean? = null;
    open var success: ((result: UniVerifyManagerLoginSuccess) -> Unit)? = null;
    open var fail: ((error: UniVerifyManagerLoginFail) -> Unit)? = null;
    /**
     * complete takes Any, so the same callback can be handed either a success result or a fail
     * error.
     */
    open var complete: ((result: Any) -> Unit)? = null;
    /**
     * Only the five elements have no default; all later parameters may be omitted.
     */
    constructor(
        numberTextElement: UniElement,
        sloganTextElement: UniElement,
        loginButtonElement: UniElement,
        privacyCheckBoxElement: UniElement,
        privacyTextElement: UniElement,
        privacyCheckBoxElementChecked: Boolean? = null,
        success: ((result: UniVerifyManagerLoginSuccess) -> Unit)? = null,
        fail: ((error: UniVerifyManagerLoginFail) -> Unit)? = null,
        complete: ((result: Any) -> Unit)? = null
    ) : super() {
        this.numberTextElement = numberTextElement
        this.sloganTextElement = sloganTextElement
        this.loginButtonElement = loginButtonElement
        this.privacyCheckBoxElement = privacyCheckBoxElement
        this.privacyTextElement = privacyTextElement
        this.privacyCheckBoxElementChecked = privacyCheckBoxElementChecked
        this.success = success
        this.fail = fail
        this.complete = complete
    
    }
}
