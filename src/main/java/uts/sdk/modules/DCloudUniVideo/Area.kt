/*
 * Holds a start value and a count, both required non-null for JSON.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

internal open class Area (
    @JsonNotNull
    open var start: Number,
    @JsonNotNull
    open var count: Number,
) : UTSObject();
