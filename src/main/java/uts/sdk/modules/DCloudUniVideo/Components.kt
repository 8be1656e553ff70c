/*
 * Registers the danmaku and video Vue components and provides a clock formatter and a frame-timed
 * scheduler. Each CreateVueComponent call pairs an options factory with an instance factory. The
 * options factory forwards the component's static props, emits, styles and setup. The instance
 * factory builds a component from the internal instance. formatTime turns seconds into mm:ss or
 * hh:mm:ss text. scheduleIdleWork shares the module-level lastFrameTime, so each frame callback,
 * from any caller, measures the time since the previous one.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.SetupContext
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.VueComponentOptions
import io.dcloud.uts.Date
import io.dcloud.uts.Infinity
import io.dcloud.uts.Math
import io.dcloud.uts.compareTo
import io.dcloud.uts.div
import io.dcloud.uts.minus
import io.dcloud.uts.rem
import io.dcloud.uts.toString

/**
 * Budget per frame in the same millisecond unit as Date.now().
 */
internal val FRAME_BUDGET: Number = 8;
/**
 * Set at module load, so the first scheduled frame measures its cost from here, and a long gap
 * before it leaves zero time remaining.
 */
internal var lastFrameTime: Number = Date.now();
/**
 * For the danmaku component, name is empty, and setup receives both the props and the setup
 * context.
 */
internal val UniDanmakuComponentClass = CreateVueComponent(
	UniDanmakuComponent::class.java,
	fun(): VueComponentOptions {
		return VueComponentOptions(
			type = "component",
			name = "",
			inheritAttrs = UniDanmakuComponent.inheritAttrs,
			inject = UniDanmakuComponent.inject,
			props = UniDanmakuComponent.props,
			propsNeedCastKeys = UniDanmakuComponent.propsNeedCastKeys,
			emits = UniDanmakuComponent.emits,
			components = UniDanmakuComponent.components,
			styles = UniDanmakuComponent.styles,
			setup = fun(props: VueComponent, ctx: SetupContext): Any? {
				return UniDanmakuComponent.setup(props as UniDanmakuComponent, ctx);
			}
		)
	},
	fun(instance: ComponentInternalInstance, renderer: String?): UniDanmakuComponent {
		return UniDanmakuComponent(instance);
	}
);
/**
 * For the video component, the options mark setup as supplying the render, and setup is called
 * with the props only.
 */
internal val UniVideoComponentClass = CreateVueComponent(
	UniVideoComponent::class.java,
	fun(): VueComponentOptions {
		return VueComponentOptions(
			type = "component",
			name = UniVideoComponent.name,
			inheritAttrs = UniVideoComponent.inheritAttrs,
			setupHasRender = true,
			inject = UniVideoComponent.inject,
			props = UniVideoComponent.props,
			propsNeedCastKeys = UniVideoComponent.propsNeedCastKeys,
			emits = UniVideoComponent.emits,
			components = UniVideoComponent.components,
			styles = UniVideoComponent.styles,
			setup = fun(props: VueComponent): Any? {
				return UniVideoComponent.setup(props as UniVideoComponent);
			}
		)
	},
	fun(instance: ComponentInternalInstance, renderer: String?): UniVideoComponent {
		return UniVideoComponent(instance);
	}
);
internal fun formatTime(reassignedTime: Number): String {
	var time = reassignedTime;
	// Negative or non-finite values are shown as zero
	time = (if (time > 0 && time < Infinity) {
		time;
	} else {
		0;
	});
	// Example: 3725 gives hours 1, minutes 2 and seconds 5, so the result is 01:02:05, while 65.7
	// gives 01:05 because seconds are floored.
	val hours = Math.floor(time / 3600);
	val minutes = Math.floor((time % 3600) / 60);
	val seconds = Math.floor((time % 3600) % 60);
	val h = (if (hours < 10) {
		"0";
	} else {
		"";
	}) + hours.toString(10);
	val m = (if (minutes < 10) {
		"0";
	} else {
		"";
	}) + minutes.toString(10);
	val s = (if (seconds < 10) {
		"0";
	} else {
		"";
	}) + seconds.toString(10);
	var str = m + ":" + s;
	// Hours are added only when nonzero, so times under an hour stay in mm:ss form.
	if (h != "00") {
		str = h + ":" + str;
	}
	return str;
}
// Runs cb on the next animation frame with the time left in this frame's budget
internal fun scheduleIdleWork(cb: ((getRemainingTime: () -> Number) -> Unit)) {
	io.dcloud.uniapp.runtime.requestAnimationFrame(fun(_timestamp: Number) {
		val now = Date.now();
		val frameCost = now - lastFrameTime;
		lastFrameTime = now;
		// Clamped at zero: if 12 ms passed since the last frame, 8 - 12 = -4 is reported as 0, and
		// after 5 ms the result is 3.
		val remaining = Math.max(0, FRAME_BUDGET - frameCost);
		// The getter returns the value fixed at the start of the frame, so it does not shrink
		// while cb runs.
		cb(fun(): Number {
			return remaining;
		}
		);
	}
	);
}
