/*
 * Wraps a Point so that reads and writes of x and y go through a raw Point under readonly, shallow
 * and skip flags, as IUTSReactive requires. The coordinates passed to the Point superclass are
 * read from the raw object once, but the overridden accessors never read them back.
 */
package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS

class PointReactiveObject(
    __v_raw: Point,
    __v_isReadonly: Boolean,
    __v_isShallow: Boolean,
    __v_skip: Boolean
) : Point(__v_raw.x, __v_raw.y), IUTSReactive<Point> {
    override var __v_raw: Point = __v_raw
    override var __v_isReadonly: Boolean = __v_isReadonly
    override var __v_isShallow: Boolean = __v_isShallow
    override var __v_skip: Boolean = __v_skip
    /**
     * Builds a fresh wrapper over the same raw Point with the new flags and leaves this wrapper's
     * flags unchanged.
     */
    override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): PointReactiveObject {
        return PointReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
    }
    // Reads and writes go through the raw object so dependency tracking and change triggers fire
    override var x: Number
        get() {
            return _tRG(__v_raw, "x", __v_raw.x, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            // When __v_canSet rejects the write, the raw value stays as it was and _tRS is not
            // called; the y setter follows the same rule.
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
            val oldValue = __v_raw.y
            __v_raw.y = value
            _tRS(__v_raw, "y", oldValue, value)
        }
}
