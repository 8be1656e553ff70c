/*
 * Options for importing an object: a custom UI flag, loading and error settings, and a JSON object
 * of secret methods, each of which may be null.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSObject

open class UniCloudImportObjectOptions(
    open var customUI: Boolean? = null,
    open var loadingOptions: UniCloudImportObjectLoadingOptions? = null,
    open var errorOptions: UniCloudImportObjectErrorOptions? = null,
    open var secretMethods: UTSJSONObject? = null,
) : UTSObject()
