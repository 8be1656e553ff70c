// Stand-in for the app runtime's Vue reactivity: refs, reactive objects (through UTSReactiveObject's
// __v_create), computed values, watchers and the job queue that runs them on the main Looper.
package io.dcloud.uniapp.vue

import android.os.Handler
import android.os.Looper
import java.util.IdentityHashMap

/** An effect re-runs its job when something it read changes. */
open class ReactiveEffect(val fn: () -> Unit, var scheduler: ((ReactiveEffect) -> Unit)? = null) {
    val deps = ArrayList<MutableSet<ReactiveEffect>>()
    var active = true

    fun run() {
        if (!active) return
        cleanup()
        effectStack.add(this)
        try { fn() } finally { effectStack.removeAt(effectStack.size - 1) }
    }

    fun cleanup() { deps.forEach { it.remove(this) }; deps.clear() }
    fun stop() { active = false; cleanup() }
    fun trigger() { if (active) scheduler?.invoke(this) ?: run() }
}

internal val effectStack = ArrayList<ReactiveEffect>()
private val targetDeps = IdentityHashMap<Any, HashMap<String, MutableSet<ReactiveEffect>>>()

fun track(target: Any, key: String) {
    val effect = effectStack.lastOrNull() ?: return
    val dep = targetDeps.getOrPut(target) { HashMap() }.getOrPut(key) { LinkedHashSet() }
    if (dep.add(effect)) effect.deps.add(dep)
}

fun trigger(target: Any, key: String) {
    val dep = targetDeps[target]?.get(key) ?: return
    ArrayList(dep).forEach { if (it !== effectStack.lastOrNull()) it.trigger() }
}

/** Runs the body without recording what it reads. */
fun <T> untracked(body: () -> T): T {
    effectStack.add(ReactiveEffect({}))
    try { return body() } finally { effectStack.removeAt(effectStack.size - 1) }
}

// ---- the job queue: pre-flush watchers, then renders, then post jobs (nextTick) ----
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
private val queue = LinkedHashSet<() -> Unit>()
private val postQueue = ArrayList<() -> Unit>()
private var flushPending = false

fun queueJob(job: () -> Unit) {
    queue.add(job)
    scheduleFlush()
}

private fun scheduleFlush() {
    if (!flushPending) {
        flushPending = true
        mainHandler.post { flushJobs() }
    }
}

fun flushJobs() {
    flushPending = false
    var guard = 0
    while (queue.isNotEmpty() && guard++ < 1000) {
        val job = queue.first()
        queue.remove(job)
        job()
    }
    val post = ArrayList(postQueue)
    postQueue.clear()
    post.forEach { it() }
}

/**
 * Returns nothing here, while Vue's nextTick returns a promise that settles after the flush.
 */
fun nextTick(callback: (() -> Unit)? = null) {
    if (callback != null) postQueue.add(callback)
    scheduleFlush()
}

// ---- refs ----
open class Ref<T>(initial: T) {
    private var raw: T = initial

    open var value: T
        get() { track(this, "value"); return toReactive(raw) }
        set(v) {
            val old = raw
            raw = v
            if (old !== v && old != v) trigger(this, "value")
        }
}

fun <T> ref(value: T): Ref<T> = Ref(value)

fun <T> unref(v: Ref<T>): T = v.value
fun <T> unref(v: ComputedRef<T>): T = v.value
@Suppress("UNCHECKED_CAST")
fun <T> unref(v: T): T = (if (v is Ref<*>) v.value else if (v is ComputedRef<*>) v.value else v) as T

/**
 * Without a setter, writes are silently dropped here; Vue warns in development that the computed
 * value is readonly.
 */
open class ComputedRef<T>(private val getter: () -> T, private val setter: ((T) -> Unit)? = null) {
    private var cached: Any? = null
    private var dirty = true
    private val effect = ReactiveEffect({ cached = getter() }) { e ->
        if (!dirty) { dirty = true; trigger(this, "value") }
    }

    @Suppress("UNCHECKED_CAST")
    open var value: T
        get() {
            if (dirty) { dirty = false; effect.run() }
            track(this, "value")
            return cached as T
        }
        set(v) { setter?.invoke(v) }
}

fun <T> computed(getter: () -> T): ComputedRef<T> = ComputedRef(getter)

// ---- reactive objects ----
abstract class UTSReactiveObject {
    abstract fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject
}

interface IUTSReactive<T> {
    var __v_raw: T
    val __v_isReadonly: Boolean get() = false
    val __v_isShallow: Boolean get() = false
    val __v_skip: Boolean get() = false
    fun __v_clone(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): IUTSReactive<T>
    fun __v_canSet(key: String): Boolean = true
}

private val reactiveCache = IdentityHashMap<Any, Any>()

@Suppress("UNCHECKED_CAST")
fun <T> reactive(target: T): T = when {
    target is IUTSReactive<*> -> target
    target is UTSReactiveObject -> reactiveCache.getOrPut(target) { target.__v_create(false, false, false) } as T
    else -> target
}

@Suppress("UNCHECKED_CAST")
internal fun <T> toReactive(v: T): T = if (v is UTSReactiveObject && v !is IUTSReactive<*>) reactive(v) else v

/** Reads a property of a reactive object: records the read, and wraps nested reactive objects. */
fun <T> _tRG(raw: Any, key: String, value: T, isReadonly: Boolean, isShallow: Boolean): T {
    if (!isReadonly) track(raw, key)
    return if (isShallow) value else toReactive(value)
}

/** Writes a property of a reactive object: re-runs what read it when the value changed. */
fun _tRS(raw: Any, key: String, oldValue: Any?, newValue: Any?) {
    if (oldValue !== newValue && oldValue != newValue) trigger(raw, key)
}

// ---- watchers ----
open class WatchOptions(
    var immediate: Boolean? = null,
)

typealias WatchStopHandle = () -> Unit

private fun readSource(source: Any?): Any? {
    val v = when (source) {
        is Ref<*> -> source.value
        is ComputedRef<*> -> source.value
        is Function0<*> -> source()
        is List<*> -> source.map { readSource(it) }
        else -> source
    }
    if (source is IUTSReactive<*>) traverse(v, HashSet())
    return v
}

private fun traverse(v: Any?, seen: MutableSet<Any>) {
    if (v == null || !seen.add(v)) return
    when (v) {
        is IUTSReactive<*> -> v.javaClass.methods.filter { it.name.startsWith("get") && it.parameterCount == 0 && it.declaringClass == v.javaClass && it.name != "get__v_raw" }
            .forEach { m -> runCatching { traverse(m.invoke(v), seen) } }
        is Iterable<*> -> v.forEach { traverse(it, seen) }
    }
}

/** Calls the callback with (new, old) whenever the source's value changes. */
fun watch(source: Any?, callback: Function<*>, options: WatchOptions? = null): WatchStopHandle {
    var old: Any? = null
    var newValue: Any? = null
    lateinit var job: () -> Unit
    val effect = ReactiveEffect({ newValue = readSource(source) }) { queueJob(job) }
    job = {
        if (effect.active) {
            effect.run()
            // Changes are found by equality, so a reactive object changed in place stays equal to
            // itself and the callback is skipped; Vue calls a watcher of a reactive object on each
            // nested change.
            if (newValue != old) {
                val prev = old
                old = newValue
                untracked { invokeWatchCallback(callback, newValue, prev) }
            }
        }
    }
    effect.run()
    old = newValue
    // The first, immediate call has no old value; a compiled `Boolean` parameter cannot take null, so a
    // Boolean source gets its current value there (as unchanged).
    if (options?.immediate == true) untracked { invokeWatchCallback(callback, old, if (old is Boolean) old else null) }
    activeInstance?.effects?.add(effect)
    return { effect.stop() }
}

@Suppress("UNCHECKED_CAST")
private fun invokeWatchCallback(callback: Function<*>, newValue: Any?, oldValue: Any?) {
    // The third argument, onCleanup, discards the cleanup it is given, while Vue runs it before
    // the next callback and on stop.
    when (callback) {
        is Function3<*, *, *, *> -> (callback as Function3<Any?, Any?, Any?, Any?>)(newValue, oldValue, { _: Any? -> })
        is Function2<*, *, *> -> (callback as Function2<Any?, Any?, Any?>)(newValue, oldValue)
        is Function1<*, *> -> (callback as Function1<Any?, Any?>)(newValue)
        is Function0<*> -> callback()
    }
}

/** The same, for a trailing lambda: `watchEffect { ... }`. */
fun watchEffect(effectFn: () -> Unit): WatchStopHandle = watchEffect(effectFn as Function<*>, null)

/** Runs the effect now and again (queued) whenever something it read changes. */
fun watchEffect(effectFn: Function<*>, options: WatchOptions? = null): WatchStopHandle {
    @Suppress("UNCHECKED_CAST")
    val body: () -> Unit = when (effectFn) {
        is Function1<*, *> -> { { (effectFn as Function1<Any?, Any?>)({ _: Any? -> }) } }
        else -> { { (effectFn as Function0<Any?>)() } }
    }
    lateinit var effect: ReactiveEffect
    effect = ReactiveEffect(body) { queueJob { effect.run() } }
    effect.run()
    activeInstance?.effects?.add(effect)
    return { effect.stop() }
}
