/*
 * Optional error settings for an imported object: a type and a retry flag.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.UTSObject

open class UniCloudImportObjectErrorOptions(
    open var type: String? = null,
    open var retry: Boolean? = null,
) : UTSObject()
