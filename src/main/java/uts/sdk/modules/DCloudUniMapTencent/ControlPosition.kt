/*
 * Gives a control's left, top, width and height; each is optional and defaults to null.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSObject

open class ControlPosition(
    open var left: Number? = null,
    open var top: Number? = null,
    open var width: Number? = null,
    open var height: Number? = null
) : UTSObject()
