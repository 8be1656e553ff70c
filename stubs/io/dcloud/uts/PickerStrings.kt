// Stand-in for the app runtime's JavaScript-like string helpers, as the picker calls them.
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

/** String.prototype.slice: negative indexes count from the end. */
fun String.slice(start: Number = 0, end: Number = length): String {
    fun at(i: Number) = i.toInt().let { if (it < 0) maxOf(0, length + it) else minOf(it, length) }
    val from = at(start)
    val to = at(end)
    return if (from >= to) "" else substring(from, to)
}

/** A value of unknown type as text; numbers in the radix. */
fun Any.toString(radix: Number): String = if (this is Number) this.toString(radix) else toString()

fun Any?.toString_number_nullable(radix: Number = 10): String = this?.toString(radix) ?: "null"
