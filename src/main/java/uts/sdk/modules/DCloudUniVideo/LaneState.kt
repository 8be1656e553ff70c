/*
 * Stores two numbers, lastStart and lastWidth, that the constructor requires; the class holds no
 * logic of its own.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class LaneState : UTSObject {
    @JsonNotNull
    open var lastStart: Number = 0;
    @JsonNotNull
    open var lastWidth: Number = 0;
    constructor(@JsonNotNull lastStart: Number, @JsonNotNull lastWidth: Number) : super() {
        this.lastStart = lastStart;
        this.lastWidth = lastWidth;
    }
}
