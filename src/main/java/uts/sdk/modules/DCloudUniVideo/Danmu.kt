/*
 * Public danmaku entry whose text, color and time are all optional and null by default.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uts.UTSObject

open class Danmu (
    open var text: String? = null,
    open var color: String? = null,
    open var time: Number? = null,
) : UTSObject();
