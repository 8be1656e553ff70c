// Stand-in for the app runtime's String.split: a JavaScript-like split into a UTSArray.
package io.dcloud.uts

fun String.split(separator: String): UTSArray<String> = UTSArray(if (separator.isEmpty()) map { it.toString() } else split(separator, ignoreCase = false, limit = 0))
