/*
 * Stores an x and y coordinate pair that the constructor requires, with no other behaviour.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class TouchStartOrigin : UTSObject {
    @JsonNotNull
    open var x: Number = 0;
    @JsonNotNull
    open var y: Number = 0;
    constructor(@JsonNotNull x: Number, @JsonNotNull y: Number) : super() {
        this.x = x;
        this.y = y;
    }
}
