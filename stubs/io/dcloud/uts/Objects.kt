// Stand-in for the app runtime's UTS object model: typed objects, JSON objects, Map and the literal helpers.
package io.dcloud.uts

import kotlin.reflect.KMutableProperty1
import kotlin.reflect.full.memberProperties

@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonNotNull

/** A typed object whose properties can also be read and written by name. */
open class UTSObject {
    open operator fun get(key: String): Any? =
        this::class.memberProperties.firstOrNull { it.name == key }?.getter?.call(this)

    @Suppress("UNCHECKED_CAST")
    open operator fun set(key: String, value: Any?) {
        (this::class.memberProperties.firstOrNull { it.name == key } as? KMutableProperty1<Any, Any?>)?.set(this, value)
    }

    /** Property names and values, in declaration order, as JSON.stringify sees them. */
    open fun toMap(): LinkedHashMap<String, Any?> {
        val names = this::class.java.declaredFields.map { it.name }
        val props = this::class.memberProperties.filter { !it.name.startsWith("__") }
        val ordered = props.sortedBy { p -> names.indexOf(p.name).let { if (it < 0) Int.MAX_VALUE else it } }
        val r = LinkedHashMap<String, Any?>()
        ordered.forEach { p -> runCatching { p.getter.call(this) }.onSuccess { v -> if (v !is Function<*>) r[p.name] = v } }
        return r
    }

    override fun toString(): String = JSON.stringify(this)
}

/** A plain JSON object: string keys in insertion order. */
open class UTSJSONObject() : UTSObject() {
    val map: LinkedHashMap<String, Any?> = LinkedHashMap()

    constructor(entries: kotlin.collections.Map<String, Any?>) : this() { map.putAll(entries) }
    constructor(other: UTSJSONObject) : this(other.map)

    override operator fun get(key: String): Any? = map[key]
    override operator fun set(key: String, value: Any?) { map[key] = value }
    override fun toMap(): LinkedHashMap<String, Any?> = LinkedHashMap(map)

    fun getString(key: String): String? = at(key) as? String
    fun getString(key: String, defaultValue: String): String = getString(key) ?: defaultValue
    /** Calls the callback with each key, in insertion order. */
    fun forEach(callback: (key: String) -> Unit) = map.keys.toList().forEach(callback)
    fun getNumber(key: String): Number? = at(key) as? Number
    fun getJSON(key: String): UTSJSONObject? = at(key) as? UTSJSONObject

    /** The value under a key, or else under a dotted path ("a.b.c") through nested objects. */
    private fun at(key: String): Any? = if (map.containsKey(key) || !key.contains('.')) map[key]
        else key.split('.').fold(this as Any?) { o, k -> (o as? UTSJSONObject)?.map?.get(k) }

    companion object {
        fun keys(obj: UTSJSONObject): UTSArray<String> = UTSArray(obj.map.keys)
    }
    fun hasOwnProperty(key: String): Boolean = map.containsKey(key)
}

fun _uO(vararg pairs: Pair<String, Any?>): UTSJSONObject = UTSJSONObject().also { o -> pairs.forEach { o[it.first] = it.second } }

/** JavaScript Map: built from [key, value] pairs. */
open class Map<K, V>() : LinkedHashMap<K, V>() {
    @Suppress("UNCHECKED_CAST")
    constructor(entries: List<List<Any?>>?) : this() {
        entries?.forEach { put(it[0] as K, it[1] as V) }
    }

    override fun get(key: K): V? = super.get(key)
    operator fun set(key: K, value: V): Map<K, V> { put(key, value); return this }
    fun forEach(callback: (value: V, key: K) -> Unit) { LinkedHashMap(this).forEach { (k, v) -> callback(v, k) } }
    fun forEach(callback: (value: V) -> Unit) { LinkedHashMap(this).forEach { (_, v) -> callback(v) } }
}

fun <K, V> _uM(vararg pairs: Pair<K, V>): Map<K, V> = Map<K, V>().also { m -> pairs.forEach { m.put(it.first, it.second) } }
