// Stand-in for the app runtime's UTS array: a real java.util.List with the JavaScript-like members that
// the modules call.
package io.dcloud.uts

/**
 * Setting length above size leaves the array unchanged, whereas JavaScript pads the array with
 * empty slots.
 */
open class UTSArray<T>() : ArrayList<T>() {
    constructor(items: Collection<T>) : this() { addAll(items) }

    /** Setting a smaller length drops the items past it, as in JavaScript. */
    var length: Number
        get() = size
        set(value) { while (size > value.toInt()) removeAt(size - 1) }

    operator fun get(index: Number): T = super.get(index.toInt())
    operator fun set(index: Number, value: T): T = super.set(index.toInt(), value)

    fun push(vararg items: T): Number { items.forEach { add(it) }; return size }
    fun shift(): T? = if (isEmpty()) null else removeAt(0)

    fun splice(start: Number, deleteCount: Number = size - start.toInt(), vararg items: T): UTSArray<T> {
        val from = clampIndex(start)
        val count = deleteCount.toInt().coerceIn(0, size - from)
        val removed = UTSArray<T>()
        repeat(count) { removed.add(removeAt(from)) }
        addAll(from, items.toList())
        return removed
    }

    fun slice(start: Number = 0, end: Number = size): UTSArray<T> {
        val from = clampIndex(start)
        val to = clampIndex(end)
        return if (from >= to) UTSArray() else UTSArray(subList(from, to))
    }

    private fun clampIndex(i: Number): Int {
        val n = i.toInt()
        return if (n < 0) maxOf(0, size + n) else minOf(n, size)
    }

    fun includes(element: T): Boolean = contains(element)
    fun join(separator: String = ","): String = joinToString(separator) { it?.toString() ?: "" }
    fun sort(compare: (a: T, b: T) -> Number): UTSArray<T> {
        // A comparator result of NaN sorts a after b here, because Double.compareTo ranks NaN
        // above 0.0. JavaScript's sort instead treats NaN as 0, as if a and b were equal.
        sortWith { a, b -> compare(a, b).toDouble().compareTo(0.0) }
        return this
    }

    fun forEach(callback: (item: T) -> Unit) { for (i in 0 until size) callback(get(i)) }
    fun forEach(callback: (item: T, index: Number) -> Unit) { for (i in 0 until size) callback(get(i), i) }
    fun filter(predicate: (item: T) -> Boolean): UTSArray<T> {
        val r = UTSArray<T>()
        for (i in 0 until size) if (predicate(get(i))) r.add(get(i))
        return r
    }
    fun <R> map(transform: (item: T) -> R): UTSArray<R> {
        val r = UTSArray<R>()
        for (i in 0 until size) r.add(transform(get(i)))
        return r
    }
    fun findIndex(predicate: (item: T) -> Boolean): Number {
        for (i in 0 until size) if (predicate(get(i))) return i
        return -1
    }
    fun some(predicate: (item: T) -> Boolean): Boolean {
        for (i in 0 until size) if (predicate(get(i))) return true
        return false
    }

    override fun toString(): String = join(",")

    companion object {
        fun <T> of(vararg items: T): UTSArray<T> = _uA(*items)
        fun isArray(value: Any?): Boolean = value is List<*>
    }
}

fun <T> _uA(vararg items: T): UTSArray<T> {
    val r = UTSArray<T>()
    items.forEach { r.add(it) }
    return r
}
