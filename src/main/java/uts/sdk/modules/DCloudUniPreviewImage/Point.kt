package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uts.JsonNotNull

/**
 * A touch position (clientX, clientY); the item keeps the finger-down point in a ref, so a reactive
 * wrapper reads and writes through to this object.
 */
open class Point(
    @JsonNotNull
    open var x: Number,

    @JsonNotNull
    open var y: Number
) : UTSReactiveObject() {
    /**
     * PointReactiveObject does the wrapping, with this object as its raw target.
     */
    override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
        return PointReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
    }
}
