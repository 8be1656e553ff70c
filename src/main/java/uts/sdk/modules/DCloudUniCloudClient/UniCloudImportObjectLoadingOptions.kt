/*
 * Optional loading settings for an imported object: a title and a mask flag.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.UTSObject

open class UniCloudImportObjectLoadingOptions(
    open var title: String? = null,
    open var mask: Boolean? = null,
) : UTSObject()
