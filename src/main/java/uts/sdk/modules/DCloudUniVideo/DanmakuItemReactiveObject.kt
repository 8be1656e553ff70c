/*
 * Wraps a DanmakuItem so that reads and writes of its four fields pass through the reactivity
 * helpers. Each getter passes the raw field value to _tRG along with the readonly and shallow
 * flags. Each setter first checks __v_canSet, then writes to the raw object and reports the old
 * and new values to _tRS. The superclass constructor gets copies of the raw values, but the
 * overridden accessors read __v_raw instead.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS

internal class DanmakuItemReactiveObject (
    override var __v_raw: DanmakuItem,
    override var __v_isReadonly: Boolean,
    override var __v_isShallow: Boolean,
    override var __v_skip: Boolean,
) : DanmakuItem(id = __v_raw.id, text = __v_raw.text, active = __v_raw.active, version = __v_raw.version), IUTSReactive<DanmakuItem> {
    override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): DanmakuItemReactiveObject {
        // A clone keeps the same raw item, so all clones change one shared DanmakuItem.
        return DanmakuItemReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
    }
    override var id: Number
        get() {
            return _tRG(__v_raw, "id", __v_raw.id, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            // When __v_canSet refuses, the assignment is ignored without error and the raw field
            // keeps its value.
            if (!__v_canSet("id")) {
                return
            }
            // The old value is read before the write so that _tRS receives both values.
            val oldValue = __v_raw.id
            __v_raw.id = value
            _tRS(__v_raw, "id", oldValue, value)
        }
    override var text: String
        get() {
            return _tRG(__v_raw, "text", __v_raw.text, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("text")) {
                return
            }
            val oldValue = __v_raw.text
            __v_raw.text = value
            _tRS(__v_raw, "text", oldValue, value)
        }
    override var active: Boolean
        get() {
            return _tRG(__v_raw, "active", __v_raw.active, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("active")) {
                return
            }
            val oldValue = __v_raw.active
            __v_raw.active = value
            _tRS(__v_raw, "active", oldValue, value)
        }
    override var version: Number
        get() {
            return _tRG(__v_raw, "version", __v_raw.version, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            if (!__v_canSet("version")) {
                return
            }
            val oldValue = __v_raw.version
            __v_raw.version = value
            _tRS(__v_raw, "version", oldValue, value)
        }
}
