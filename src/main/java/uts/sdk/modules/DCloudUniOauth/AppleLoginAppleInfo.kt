/*
 * Holds the Apple-specific sign-in fields that a LoginSuccess carries in appleInfo; every field is
 * nullable and the constructor copies each argument into the matching open property.
 */
package uts.sdk.modules.DCloudUniOauth

import io.dcloud.uts.UTSObject

open class AppleLoginAppleInfo (
    authorizationCode: String? = null,
    fullName: String? = null,
    identityToken: String? = null,
    realUserStatus: Number? = null,
    user: String? = null,
): UTSObject() {
    open var authorizationCode: String? = null
    open var fullName: String? = null
    open var identityToken: String? = null
    open var realUserStatus: Number? = null
    open var user: String? = null
    /**
     * Runs after the property initializers, so each null default is replaced by its constructor
     * argument.
     */
    init {
        this.authorizationCode = authorizationCode
        this.fullName = fullName
        this.identityToken = identityToken
        this.realUserStatus = realUserStatus
        this.user = user
    }
}
