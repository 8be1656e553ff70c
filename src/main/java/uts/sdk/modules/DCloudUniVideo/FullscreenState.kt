/*
 * Keeps the video's fullscreen flag in a reactive object whose proxy reads and writes one shared
 * raw instance.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uniapp.vue._tRG
import io.dcloud.uniapp.vue._tRS
import io.dcloud.uts.JsonNotNull

/**
 * Whether the video is in fullscreen.
 */
open class FullscreenState (
    @JsonNotNull open var fullscreen: Boolean,
) : UTSReactiveObject() {
    /**
     * The proxy takes this very instance as its __v_raw.
     */
    override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
        return FullscreenStateReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
    }
}

/**
 * Reactive proxy over a FullscreenState: reads and writes go to __v_raw, so every proxy of one state shares it.
 */
open class FullscreenStateReactiveObject (
    override var __v_raw: FullscreenState,
    override var __v_isReadonly: Boolean,
    override var __v_isShallow: Boolean,
    override var __v_skip: Boolean,
) : FullscreenState(fullscreen = __v_raw.fullscreen), IUTSReactive<FullscreenState> {
    /**
     * Clones reuse __v_raw, so a flip of fullscreen made through any one of them shows in all of
     * them.
     */
    override fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): FullscreenStateReactiveObject {
        return FullscreenStateReactiveObject(__v_raw, __v_isReadonly, __v_isShallow, __v_skip)
    }
    override var fullscreen: Boolean
        get() {
            return _tRG(__v_raw, "fullscreen", __v_raw.fullscreen, __v_isReadonly, __v_isShallow)
        }
        set(value) {
            // A key that __v_canSet refuses is ignored without error. Otherwise the old flag is
            // kept for _tRS, e.g. false when the flag is switched to true.
            if (!__v_canSet("fullscreen")) {
                return
            }
            val oldValue = __v_raw.fullscreen
            __v_raw.fullscreen = value
            _tRS(__v_raw, "fullscreen", oldValue, value)
        }
}
