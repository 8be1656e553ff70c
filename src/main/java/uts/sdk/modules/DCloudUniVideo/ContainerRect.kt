/*
 * Holds the container's measured size and position as a reactive object. __v_create wraps the
 * plain instance as the __v_raw of a proxy, and the proxy routes every property through __v_raw.
 * Proxies and clones of one rect therefore read and write the same four numbers.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS
import io.dcloud.uts.JsonNotNull

/**
 * The measured rect of the video container, in page pixels.
 */
open class ContainerRect (
    @JsonNotNull open var height: Number,
    @JsonNotNull open var width: Number,
    @JsonNotNull open var x: Number,
    @JsonNotNull open var y: Number,
) : UTSReactiveObject() {
    override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
        return ContainerRectReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
    }
}

/**
 * Reactive proxy over a ContainerRect: reads and writes go to __v_raw, so every proxy of one state shares it.
 */
open class ContainerRectReactiveObject (
    override var __v_raw: ContainerRect,
    override var __v_isReadonly: Boolean,
    override var __v_isShallow: Boolean,
    override var __v_skip: Boolean,
) : ContainerRect(height = __v_raw.height, width = __v_raw.width, x = __v_raw.x, y = __v_raw.y), IUTSReactive<ContainerRect> {
    /**
     * A clone shares this proxy's __v_raw and differs only in the flags passed to it.
     */
    override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): ContainerRectReactiveObject {
        return ContainerRectReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
    }
    /**
     * The values passed to ContainerRect's constructor fill only the base class's own fields;
     * reads here always go to __v_raw instead.
     */
    override var height: Number
        get() {
            return _tRG(__v_raw, "height", __v_raw.height, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            // When __v_canSet refuses the key, the write is dropped without error and __v_raw
            // keeps its value.
            if (!__v_canSet("height")) {
                return
            }
            val oldValue = __v_raw.height
            __v_raw.height = value
            _tRS(__v_raw, "height", oldValue, value)
        }
    override var width: Number
        get() {
            return _tRG(__v_raw, "width", __v_raw.width, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("width")) {
                return
            }
            // The old value is read before the write so that _tRS receives it; e.g. setting width
            // 300 to 320 passes 300 and 320.
            val oldValue = __v_raw.width
            __v_raw.width = value
            _tRS(__v_raw, "width", oldValue, value)
        }
    override var x: Number
        get() {
            return _tRG(__v_raw, "x", __v_raw.x, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("x")) {
                return
            }
            val oldValue = __v_raw.x
            __v_raw.x = value
            _tRS(__v_raw, "x", oldValue, value)
        }
    override var y: Number
        get() {
            return _tRG(__v_raw, "y", __v_raw.y, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("y")) {
                return
            }
            // y keeps the same order as the other sides: check, keep the old value, write to raw,
            // then call _tRS.
            val oldValue = __v_raw.y
            __v_raw.y = value
            _tRS(__v_raw, "y", oldValue, value)
        }
}
