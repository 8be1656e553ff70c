// Stand-in for the app runtime's JavaScript-like number operators on kotlin.Number.
package io.dcloud.uts

/** Whole results that fit an Int stay Int, as a JavaScript number prints them. */
fun normalizeNumber(d: Double): Number =
    if (!d.isNaN() && !d.isInfinite() && d == kotlin.math.floor(d) && d >= Int.MIN_VALUE && d <= Int.MAX_VALUE && !(d == 0.0 && 1 / d < 0)) d.toInt() else d

operator fun Number.plus(other: Number): Number = normalizeNumber(toDouble() + other.toDouble())
operator fun Number.minus(other: Number): Number = normalizeNumber(toDouble() - other.toDouble())
operator fun Number.times(other: Number): Number = normalizeNumber(toDouble() * other.toDouble())
operator fun Number.div(other: Number): Number = normalizeNumber(toDouble() / other.toDouble())
operator fun Number.rem(other: Number): Number = normalizeNumber(toDouble() % other.toDouble())
operator fun Number.compareTo(other: Number): Int = toDouble().compareTo(other.toDouble())
operator fun Number.unaryMinus(): Number = normalizeNumber(-toDouble())
operator fun Number.inc(): Number = this + 1
operator fun Number.dec(): Number = this - 1
operator fun Number.plus(other: String): String = toString(10) + other

/** The two-argument comparison compareTo(a, b): negative, 0 or positive. */
@JvmName("compareNumbers")
fun compareTo(a: Number, b: Number): Int = a.toDouble().compareTo(b.toDouble())

/** Numbers compare by value; anything else is not equal to a number. */
fun numberEquals(a: Any?, b: Any?): Boolean =
    if (a is Number? && b is Number?) numberEquals(a as Number?, b as Number?) else a == b

fun numberEquals(a: Number?, b: Number?): Boolean =
    if (a == null || b == null) a == null && b == null else a.toDouble() == b.toDouble()

fun Number.toString(radix: Number): String {
    val d = toDouble()
    if (d.isNaN()) return "NaN"
    if (d.isInfinite()) return if (d > 0) "Infinity" else "-Infinity"
    if (d == kotlin.math.floor(d) && kotlin.math.abs(d) < 1e21) return java.lang.Long.toString(d.toLong(), radix.toInt())
    return d.toString()
}

fun Number.valueOf(): Number = this

val Infinity: Number = Double.POSITIVE_INFINITY
val NaN: Number = Double.NaN

fun isNaN(n: Number?): Boolean = n == null || n.toDouble().isNaN()

fun parseInt(s: String?, radix: Number = 10): Number {
    val m = Regex("^\\s*([+-]?[0-9a-zA-Z]+)").find(s ?: "") ?: return Double.NaN
    var digits = m.groupValues[1]
    var end = 0
    val r = radix.toInt()
    val start = if (digits.startsWith("+") || digits.startsWith("-")) 1 else 0
    end = start
    while (end < digits.length && Character.digit(digits[end], r) >= 0) end++
    if (end == start) return Double.NaN
    digits = digits.substring(0, end)
    // Digits beyond the Long range make parseLong throw here, where JavaScript's parseInt returns
    // a large approximate number. Without a radix there is no 0x detection either.
    return normalizeNumber(java.lang.Long.parseLong(digits, r).toDouble())
}

object UTSNumber {
    fun isNaN(n: Number?): Boolean = n == null || n.toDouble().isNaN()
    fun isFinite(n: Number?): Boolean = n != null && !n.toDouble().isNaN() && !n.toDouble().isInfinite()
    fun from(v: Any?): Number = when (v) {
        is Number -> v
        is String -> v.trim().toDoubleOrNull()?.let { normalizeNumber(it) } ?: Double.NaN
        is Boolean -> if (v) 1 else 0
        null -> 0
        else -> Double.NaN
    }
}

object Math {
    fun abs(x: Number): Number = normalizeNumber(kotlin.math.abs(x.toDouble()))
    fun floor(x: Number): Number = normalizeNumber(kotlin.math.floor(x.toDouble()))
    /**
     * With no arguments, maxOf and minOf throw here, where JavaScript gives -Infinity and
     * Infinity.
     */
    fun max(vararg xs: Number): Number = normalizeNumber(xs.maxOf { it.toDouble() })
    fun min(vararg xs: Number): Number = normalizeNumber(xs.minOf { it.toDouble() })
    fun pow(x: Number, y: Number): Number = normalizeNumber(Math_pow(x.toDouble(), y.toDouble()))
    fun sqrt(x: Number): Number = normalizeNumber(kotlin.math.sqrt(x.toDouble()))
    fun random(): Number = kotlin.random.Random.nextDouble()
}
private fun Math_pow(a: Double, b: Double): Double = java.lang.Math.pow(a, b)
