/*
 * Holds one reactive flag, enable, which defaults to false.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uts.JsonNotNull

open class DanmuState : UTSReactiveObject {
    @JsonNotNull
    open var enable: Boolean = false;
    constructor(@JsonNotNull enable: Boolean = false) : super() {
        this.enable = enable;
    }
    /**
     * Wraps this instance in DanmuStateReactiveObject and passes the readonly, shallow and skip
     * flags through unchanged.
     */
    override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
        return DanmuStateReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip);
    }
}
