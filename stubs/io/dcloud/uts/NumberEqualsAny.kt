// Stand-in for the app runtime's numberEquals on values of any type: numbers compare by value, anything
// else is not equal to a number.
package io.dcloud.uts

fun numberEquals(a: Any?, b: Any?): Boolean =
    if (a is Number? && b is Number?) numberEquals(a as Number?, b as Number?) else a == b
