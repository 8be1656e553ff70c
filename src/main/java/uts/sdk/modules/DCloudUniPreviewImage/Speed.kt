/*
 * Holds a numeric x/y speed pair that can be wrapped in a reactive proxy.
 */
package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uts.JsonNotNull

 open class Speed(
   @JsonNotNull
   open var x: Number,
   
   @JsonNotNull
   open var y: Number
) : UTSReactiveObject() {
	/**
	 * Passes this raw instance and the three flags through unchanged.
	 */
	override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
		return SpeedReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip)
	}
}
