/*
 * Holds an optional NativeLoading reference as reactive state, and __v_create wraps this object in
 * a LoadingStateReactiveObject carrying the given read-only, shallow and skip flags.
 */
package uts.sdk.modules.DCloudUniLoading

import io.dcloud.uniapp.vue.UTSReactiveObject

open class LoadingState(@Suppress("unused") open var nativeLoading: NativeLoading? = null): UTSReactiveObject() {

    override fun __v_create(
        __v_isReadonly: Boolean,
        __v_isShallow: Boolean,
        __v_skip: Boolean
    ): UTSReactiveObject {
        return LoadingStateReactiveObject(
            this,
            __v_isReadonly, __v_isShallow, __v_skip
        );
    }
}
