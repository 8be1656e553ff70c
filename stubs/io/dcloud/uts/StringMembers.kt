// Stand-in for the app runtime's JavaScript-like String members and the radix form of toString on any value.
package io.dcloud.uts

fun String.includes(searchString: String, position: Number = 0): Boolean = indexOf(searchString, position.toInt()) >= 0

fun String.indexOf(searchString: String, position: Number): Number = indexOf(searchString, position.toInt(), false)

/** JavaScript slice: negative indexes count from the end; indexes are clamped to the string. */
fun String.slice(start: Number, end: Number = length): String {
    fun clamp(i: Number): Int = i.toInt().let { if (it < 0) maxOf(0, length + it) else minOf(it, length) }
    val s = clamp(start)
    val e = clamp(end)
    return if (s < e) substring(s, e) else ""
}

/** A value as text: a number in the given radix, anything else as JavaScript's String(value) gives it. */
fun Any?.toString(radix: Number): String = when (this) {
    null -> "null"
    is Number -> this.toString(radix)
    is String -> this
    else -> this.toString()
}
