// Stand-in for the app runtime's selector query: selects elements in a component's element tree (or the
// current page) and, on exec, hands back the bounding rect of the first match of each select, or null.
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.framework.visiblePages
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uA
import io.dcloud.uts.setTimeout

open class SelectorQuery {
    private var scope: VueComponent? = null
    private val fields = ArrayList<() -> Any?>()

    open fun `in`(component: Any?): SelectorQuery { scope = component as? VueComponent; return this }
    open fun select(selector: String): NodesRef = NodesRef(this, selector)

    internal fun root(): UniElement? = scope?.`$el` ?: visiblePages().firstOrNull()?.body
    internal fun add(field: () -> Any?) { fields.add(field) }

    /** Runs the queries after the current work, as the runtime does after layout. */
    open fun exec(callback: ((result: UTSArray<Any>) -> Unit)?) {
        setTimeout({
            val r = _uA<Any?>()
            fields.forEach { r.add(it()) }
            @Suppress("UNCHECKED_CAST")
            callback?.invoke(r as UTSArray<Any>)
        }, 0)
    }
}

open class NodesRef(private val query: SelectorQuery, private val selector: String) {
    /**
     * The callback is ignored here; the runtime also passes the rect to it.
     */
    open fun boundingClientRect(callback: ((result: Any) -> Unit)? = null): SelectorQuery {
        query.add {
            val root = query.root()
            val el = if (root != null && root.matches(selector)) root else root?.querySelector(selector)
            el?.getBoundingClientRect()
        }
        return query
    }
}
