/*
 * Groups three Area values named oneThird, oneHalf and full, each marked non-null for JSON.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

internal open class Areas (
    @JsonNotNull
    open var oneThird: Area,
    @JsonNotNull
    open var oneHalf: Area,
    @JsonNotNull
    open var full: Area,
) : UTSObject();
