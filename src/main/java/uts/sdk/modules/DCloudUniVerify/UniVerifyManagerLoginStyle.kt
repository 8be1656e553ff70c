/*
 * Describes the login page look: full-screen flag, logo path, background colour and button text.
 * All are optional, and the constructor copies them as given, leaving null where one is omitted.
 */
package uts.sdk.modules.DCloudUniVerify

import io.dcloud.uts.UTSObject

open class UniVerifyManagerLoginStyle : UTSObject {
    open var fullScreen: Boolean? = null;
    open var logoPath: String? = null;
    open var backgroundColor: String? = null;
    open var loginBtnText: String? = null;
    constructor(
        fullScreen: Boolean? = null,
        logoPath: String? = null,
        backgroundColor: String? = null,
        loginBtnText: String? = null
    ) : super() {
        this.fullScreen = fullScreen
        this.logoPath = logoPath
        this.backgroundColor = backgroundColor
        this.loginBtnText = loginBtnText
    
    }
}
