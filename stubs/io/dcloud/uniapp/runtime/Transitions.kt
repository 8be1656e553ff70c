// Stand-in for the app runtime's CSS transitions: nothing is drawn; when a style property that the
// element's transition-property names changes, a "transitionend" event follows after the transition's
// duration and delay (timers on the main Looper).
package io.dcloud.uniapp.runtime

import io.dcloud.uniapp.vue.computedStyle
import io.dcloud.uts.setTimeout

private fun millis(v: Any?): Double {
    if (v is Number) return v.toDouble()
    val s = v?.toString()?.trim() ?: return 0.0
    return when {
        s.endsWith("ms") -> s.removeSuffix("ms").toDoubleOrNull() ?: 0.0
        s.endsWith("s") -> (s.removeSuffix("s").toDoubleOrNull() ?: 0.0) * 1000
        else -> 0.0
    }
}

internal fun styleChanged(el: UniElement, property: String) {
    val style = el.computedStyle()
    val names = style["transition-property"]?.toString()?.split(",")?.map { CSSStyleDeclaration.kebab(it.trim()) } ?: return
    if ("all" !in names && property !in names) return
    setTimeout({ el.dispatchEvent("transitionend", UniEvent("transitionend")) }, millis(style["transition-duration"]) + millis(style["transition-delay"]))
}
