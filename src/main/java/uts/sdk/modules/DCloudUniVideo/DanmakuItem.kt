/*
 * Reactive danmaku entry with an id, text, an active flag that defaults to false, and a version
 * number.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uts.JsonNotNull

internal open class DanmakuItem (
    @JsonNotNull
    open var id: Number,
    @JsonNotNull
    open var text: String,
    @JsonNotNull
    open var active: Boolean = false,
    @JsonNotNull
    open var version: Number,
) : UTSReactiveObject() {
    /**
     * The reactivity layer calls this to wrap the item, and the returned proxy reads and writes
     * through to this object.
     */
    override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
        return DanmakuItemReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
    }
}
