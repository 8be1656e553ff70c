// Stand-in for the app runtime's two-argument number comparison compareTo(a, b) (negative, 0, positive).
package io.dcloud.uts

fun compareTo(a: Number, b: Number): Int = a.toDouble().compareTo(b.toDouble())
