// Stand-in for the app runtime's event modifiers of compiled templates (withModifiers).
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.runtime.UniEvent
import io.dcloud.uts.UTSArray

/** Wraps a handler: "stop" stops the event's propagation and "prevent" its default before the handler runs. */
fun withModifiers(fn: Function<*>, modifiers: UTSArray<String>): (Any?) -> Unit = { event ->
    (event as? UniEvent)?.let { e ->
        if (modifiers.contains("stop")) e.stopPropagation()
        // Only stop and prevent are honoured here; Vue's withModifiers also checks others, such as
        // self and exact.
        if (modifiers.contains("prevent")) e.preventDefault()
    }
    callHandler(fn, event)
}
