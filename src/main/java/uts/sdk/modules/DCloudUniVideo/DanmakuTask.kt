/*
 * Describes one danmaku to show, with required text and an optional color and numeric type that
 * are null when absent.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

internal open class DanmakuTask (
    @JsonNotNull
    open var text: String,
    open var color: String? = null,
    open var type: Number? = null,
) : UTSObject();
