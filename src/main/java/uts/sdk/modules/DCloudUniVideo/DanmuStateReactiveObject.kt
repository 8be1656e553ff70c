package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS

/**
 * Reactive proxy over a DanmuState: reads and writes go to __v_raw, so every proxy of one state
 * shares it.
 */
open class DanmuStateReactiveObject (
    override var __v_raw: DanmuState,
    override var __v_isReadonly: Boolean,
    override var __v_isShallow: Boolean,
    override var __v_skip: Boolean,
) : DanmuState(enable = __v_raw.enable), IUTSReactive<DanmuState> {
    /**
     * A clone shares __v_raw, so enable set through one view shows in every other.
     */
    override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): DanmuStateReactiveObject {
        return DanmuStateReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
    }
    override var enable: Boolean
        get() {
            return _tRG(__v_raw, "enable", __v_raw.enable, __v_isReadonly, __v_isShallow)
        }
        /**
         * Silences the warning on the null check below, which the type rules out but construction
         * order does not.
         */
        @Suppress("SENSELESS_COMPARISON")
        set(value) {
            // DanmuState's constructor assigns enable, which lands here before __v_raw is set.
            if (__v_raw == null) {
                return
            }
            // A refused write leaves enable unchanged and reports nothing.
            if (!__v_canSet("enable")) {
                return
            }
            // Read before the write so _tRS gets both the old and the new value.
            val oldValue = __v_raw.enable
            __v_raw.enable = value
            _tRS(__v_raw, "enable", oldValue, value)
        }
}
