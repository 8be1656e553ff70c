/*
 * Holds an optional access token and its optional expiry value.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.UTSObject

open class TokenInfo (
    open var token: String? = null,
    open var tokenExpired: Number? = null,
) : UTSObject()
