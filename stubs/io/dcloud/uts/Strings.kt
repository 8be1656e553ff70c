// Stand-in for the app runtime's JavaScript-like String members and the radix form of toString on any value.
package io.dcloud.uts

/** Pads the start with the filler until the string is the given length, as String.prototype.padStart. */
fun String.padStart(targetLength: Number, padString: String = " "): String {
    val n = targetLength.toInt()
    if (length >= n || padString.isEmpty()) return this
    val fill = StringBuilder()
    while (fill.length < n - length) fill.append(padString)
    return fill.substring(0, n - length) + this
}

fun String.split(separator: String): UTSArray<String> =
    UTSArray(if (separator.isEmpty()) map { it.toString() } else split(separator, ignoreCase = false, limit = 0))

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

fun Any?.toString_number_nullable(radix: Number = 10): String = this?.toString(radix) ?: "null"
