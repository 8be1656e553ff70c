// Stand-in for the app runtime's shared render helpers: style, class and display normalisation.
package io.dcloud.uniapp.vue.shared

import io.dcloud.uniapp.vue.isTruthy
import io.dcloud.uts.JSON
import io.dcloud.uts.Map
import io.dcloud.uts.toString

fun isTrue(v: Any?): Boolean = isTruthy(v)

/** Display text of a value in a template. */
fun _tD(v: Any?): String = when (v) {
    null -> ""
    is String -> v
    is Number -> v.toString(10)
    is Boolean -> v.toString()
    else -> JSON.stringify(v)
}

/** A style given as a map, a "name: value; ..." string or a list of those, as one map. */
fun _nS(v: Any?): Map<String, Any?> {
    val r = Map<String, Any?>()
    when (v) {
        is kotlin.collections.Map<*, *> -> v.forEach { (k, x) -> r[k.toString()] = x }
        is String -> v.split(";").forEach { d -> val i = d.indexOf(':'); if (i > 0) r[d.substring(0, i).trim()] = d.substring(i + 1).trim() }
        is List<*> -> v.forEach { r.putAll(_nS(it)) }
    }
    return r
}

/** A class given as a string, a map of name to condition or a list of those, as "a b". */
fun _nC(v: Any?): String = when (v) {
    null -> ""
    is String -> v
    is kotlin.collections.Map<*, *> -> v.filter { isTruthy(it.value) }.keys.joinToString(" ")
    is List<*> -> v.map { _nC(it) }.filter { it.isNotEmpty() }.joinToString(" ")
    else -> v.toString()
}
