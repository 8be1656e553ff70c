// Stand-in for the app runtime's JavaScript-like globals: JSON, console, Date, timers, UTSError.
package io.dcloud.uts

import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

object JSON {
    fun stringify(value: Any?): String = toJsonValue(value).let { if (it is String) JSONObject.quote(it) else it.toString() }

    /**
     * Android's JSONTokener reads only the first value and is lenient, so text that JavaScript's
     * JSON.parse rejects with a SyntaxError parses here: "{a:1}" gives an object, and "1 2" gives
     * 1. Only text it cannot read at all throws, as a JSONException.
     */
    fun parse(text: String): Any? = fromJson(JSONTokener(text).nextValue())
    fun parseObject(text: String): UTSJSONObject? = runCatching { parse(text) as? UTSJSONObject }.getOrNull()

    /** Fills a typed object of T from the JSON text: each property takes the value of its name. */
    inline fun <reified T> parseArrayType(text: String): UTSArray<T>? = runCatching {
        UTSArray<T>().also { r -> (parse(text) as List<*>).forEach { r.add(fill(T::class.java, it)) } }
    }.getOrNull()

    @Suppress("UNCHECKED_CAST")
    fun <T> fill(cls: Class<T>, value: Any?): T {
        if (value !is UTSJSONObject || UTSJSONObject::class.java.isAssignableFrom(cls)) return value as T
        val ctor = cls.declaredConstructors.minByOrNull { it.parameterCount }!!
        ctor.isAccessible = true
        val params = ctor.parameters.mapIndexed { i, p -> defaultFor(p.type, value.map.values.elementAtOrNull(i)) }
        val obj = ctor.newInstance(*params.toTypedArray()) as T
        value.map.forEach { (k, v) -> (obj as UTSObject)[k] = v }
        return obj
    }

    fun defaultFor(type: Class<*>, v: Any?): Any? = when {
        type == java.lang.Boolean.TYPE -> v as? Boolean ?: false
        type == Integer.TYPE -> (v as? Number)?.toInt() ?: 0
        type == java.lang.Double.TYPE -> (v as? Number)?.toDouble() ?: 0.0
        type == java.lang.Number::class.java -> v as? Number ?: 0
        type == String::class.java -> v as? String ?: ""
        else -> v
    }

    private fun toJsonValue(v: Any?): Any = when (v) {
        null -> JSONObject.NULL
        is String, is Boolean -> v
        is Number -> if (v.toDouble() == kotlin.math.floor(v.toDouble()) && !v.toDouble().isInfinite()) v.toLong() else v.toDouble()
        is kotlin.collections.Map<*, *> -> JSONObject().also { o -> v.forEach { (k, x) -> o.put(k.toString(), toJsonValue(x)) } }
        is List<*> -> JSONArray().also { a -> v.forEach { a.put(toJsonValue(it)) } }
        is UTSObject -> JSONObject().also { o -> v.toMap().forEach { (k, x) -> o.put(k, toJsonValue(x)) } }
        else -> v.toString()
    }

    private fun fromJson(v: Any?): Any? = when (v) {
        JSONObject.NULL, null -> null
        is JSONObject -> UTSJSONObject().also { o -> v.keys().forEach { k -> o[k] = fromJson(v.get(k)) } }
        is JSONArray -> UTSArray<Any?>().also { a -> for (i in 0 until v.length()) a.add(fromJson(v.get(i))) }
        is Number -> normalizeNumber(v.toDouble())
        else -> v
    }
}

object console {
    fun log(vararg args: Any?) = println(args.joinToString(" ") { describe(it) })
    private fun describe(v: Any?): String = when (v) {
        is String -> v
        is Number -> v.toString(10)
        else -> v.toString()
    }
}

open class Date(var time: Long = System.currentTimeMillis()) {
    /**
     * Years are taken as given, so Date(99, 0) falls in the year 99, whereas JavaScript's Date
     * maps years 0 to 99 to 1900 to 1999. In both, months count from 0.
     */
    constructor(year: Number, month: Number, day: Number = 1) : this(
        java.util.Calendar.getInstance().apply { clear(); set(year.toInt(), month.toInt(), day.toInt()) }.getTimeInMillis().let { it as Long }
    )

    private fun cal() = java.util.Calendar.getInstance().apply { timeInMillis = this@Date.time }
    fun getFullYear(): Number = cal().get(java.util.Calendar.YEAR)
    fun getMonth(): Number = cal().get(java.util.Calendar.MONTH)
    fun getDate(): Number = cal().get(java.util.Calendar.DAY_OF_MONTH)
    fun getHours(): Number = cal().get(java.util.Calendar.HOUR_OF_DAY)
    fun getMinutes(): Number = cal().get(java.util.Calendar.MINUTE)

    companion object {
        fun now(): Number = normalizeNumber(System.currentTimeMillis().toDouble())
    }
}

open class UTSError(override var message: String = "") : Exception(message) {
    override var cause: UTSError? = null
}

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
private val timers = HashMap<Int, Runnable>()
private var nextTimerId = 1

/** Runs the callback once on the main Looper after the delay; the id clears it. */
fun setTimeout(callback: () -> Unit, delay: Number = 0): Number {
    val id = nextTimerId++
    val r = Runnable { timers.remove(id); callback() }
    timers[id] = r
    mainHandler.postDelayed(r, delay.toLong())
    return id
}

fun setInterval(callback: () -> Unit, delay: Number = 0): Number {
    val id = nextTimerId++
    val r = object : Runnable {
        override fun run() { callback(); if (timers.containsKey(id)) mainHandler.postDelayed(this, delay.toLong()) }
    }
    timers[id] = r
    mainHandler.postDelayed(r, delay.toLong())
    return id
}

fun clearTimeout(id: Number?) { if (id != null) timers.remove(id.toInt())?.let { mainHandler.removeCallbacks(it) } }
fun clearInterval(id: Number?) = clearTimeout(id)

fun encodeURIComponent(s: String?): String? =
    s?.let { java.net.URLEncoder.encode(it, "UTF-8").replace("+", "%20").replace("%21", "!").replace("%27", "'").replace("%28", "(").replace("%29", ")").replace("%7E", "~") }

/**
 * An incomplete UTF-8 escape such as "%E0%A4" decodes here to U+FFFD replacement characters
 * instead of raising JavaScript's URIError, and a stray "%" throws IllegalArgumentException.
 */
fun decodeURIComponent(s: String?): String? = s?.let { java.net.URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }
