// Stand-in for the app runtime's Vue component model: component classes and options, instances with
// props, emits, refs, slots and lifecycle hooks, and the global component table the host fills.
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA

open class VueComponentOptions(
    var name: String = "",
    var inheritAttrs: Boolean = true,
    var __isScriptSetup: Boolean = false,
    var type: String = "component",
    var inject: Any? = null,
    var props: Any? = null,
    var propsNeedCastKeys: Any? = null,
    var emits: Any? = null,
    var components: Any? = null,
    var styles: Any? = null,
    var setup: Function<*>? = null,
    /** setup returns the render function (it is used as the render either way). */
    var setupHasRender: Boolean = false,
)

/** A component class: its options and the factory that builds one instance per mount. */
open class CreateVueComponent(
    val cls: Class<*>,
    private val optionsFactory: () -> VueComponentOptions,
    val factory: (ComponentInternalInstance, String) -> VueComponent,
) {
    val options: VueComponentOptions by lazy {
        // Loading the class runs its companion's init, which registers its native elements.
        Class.forName(cls.name, true, cls.classLoader)
        optionsFactory()
    }
}

/** Components that the host registered by name, for resolveComponent. */
val globalComponents = HashMap<String, CreateVueComponent>()

/** Props of an instance: reads are tracked and writes re-render, as reactive props are. */
class ReactiveProps : Map<String, Any?>() {
    override fun get(key: String): Any? { track(this, key); return super.get(key) }
    override fun put(key: String, value: Any?): Any? {
        val had = containsKey(key)
        val old = super.put(key, value)
        if (!had || old !== value && old != value) trigger(this, key)
        return old
    }
}

open class GenericComponentInstance

open class SetupContext(val instance: ComponentInternalInstance) {
    fun emit(event: String, vararg args: Any?) = instance.emit(event, *args)
    val expose: (exposed: kotlin.collections.Map<String, Any?>) -> Unit = { instance.exposed.putAll(it) }
}

private var nextUid = 0

open class ComponentInternalInstance(
    val component: CreateVueComponent,
    val page: UniPage?,
) : GenericComponentInstance() {
    val uid: Number = nextUid++
    val options: VueComponentOptions get() = component.options
    var proxy: VueComponent? = null
    val renderCache: UTSArray<Any?> = _uA()
    val props = ReactiveProps()
    val attrs = Map<String, Any?>()
    val slots = Map<String, Any?>()
    val exposed = Map<String, Any?>()
    var vnodeProps: kotlin.collections.Map<String, Any?> = emptyMap()
    val hooks = HashMap<String, MutableList<Function<*>>>()
    val effects = ArrayList<ReactiveEffect>()
    var render: (() -> Any?)? = null
    var subTree: VNode? = null
    var isMounted = false
    var isUnmounted = false
    var computedStyle: ReactiveProps? = null
    var computedStyleKeys: List<String> = emptyList()

    /** Calls the parent's on<Event> handler that the vnode passed. */
    fun emit(event: String, vararg args: Any?) {
        val name = "on" + camelize(event).replaceFirstChar { it.uppercase() }
        val handler = vnodeProps[name] ?: vnodeProps.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value
        callHandler(handler, *args)
    }

    fun callHooks(name: String, vararg args: Any?): Any? {
        var result: Any? = null
        hooks[name]?.toList()?.forEach { result = callHandler(it, *args) ?: result }
        return result
    }
}

/** The component instance that a component's code sees through `this`. */
open class VueComponent(val `$`: ComponentInternalInstance) {
    constructor(instance: GenericComponentInstance) : this(instance as ComponentInternalInstance)

    val `$props`: ReactiveProps get() = `$`.props
    val `$slots`: Map<String, Any?> get() = `$`.slots
    val `$exposed`: Map<String, Any?> get() = `$`.exposed
    val `$el`: UniElement? get() = `$`.subTree?.el
    val `$page`: UniPage get() = `$`.page!!

    fun `$emit`(event: String, vararg args: Any?) = `$`.emit(event, *args)

    /** Calls an exposed function, or else a method of this component, by name. */
    fun `$callMethod`(method: String, vararg args: Any?): Any? {
        unref<Any?>(`$`.exposed[method])?.let { return callHandler(it, *args) }
        val m = javaClass.methods.firstOrNull { it.name == method && it.parameterCount == args.size } ?: return null
        return m.invoke(this, *args)
    }
}

// ---- setup-time API ----
internal var activeInstance: ComponentInternalInstance? = null

fun getCurrentInstance(): ComponentInternalInstance? = activeInstance

private fun addHook(name: String, hook: Function<*>) {
    activeInstance?.hooks?.getOrPut(name) { ArrayList() }?.add(hook)
}

fun onMounted(hook: () -> Unit) = addHook("mounted", hook)
fun onBeforeUnmount(hook: () -> Unit) = addHook("beforeUnmount", hook)
fun onUnmounted(hook: () -> Unit) = addHook("unmounted", hook)
fun addLifecycleHook(name: String, hook: Function<*>) = addHook(name, hook)

open class UseComputedStyleOptions(var properties: UTSArray<String>? = null, var filterProperties: Boolean? = null)

/** The root element's resolved style (class styles, inline style, expanded shorthands), kept current. */
fun useComputedStyle(options: UseComputedStyleOptions? = null): ReactiveProps {
    val ins = activeInstance!!
    val style = ReactiveProps()
    ins.computedStyle = style
    ins.computedStyleKeys = options?.properties ?: emptyList()
    return style
}

fun camelize(s: String): String = s.replace(Regex("-([a-z])")) { it.groupValues[1].uppercase() }

/** Calls a handler with as many of the arguments as it takes. */
@Suppress("UNCHECKED_CAST")
fun callHandler(handler: Any?, vararg args: Any?): Any? = when (handler) {
    null -> null
    is List<*> -> handler.forEach { callHandler(it, *args) }
    is Function0<*> -> handler()
    is Function1<*, *> -> (handler as Function1<Any?, Any?>)(args.getOrNull(0))
    is Function2<*, *, *> -> (handler as Function2<Any?, Any?, Any?>)(args.getOrNull(0), args.getOrNull(1))
    is Function3<*, *, *, *> -> (handler as Function3<Any?, Any?, Any?, Any?>)(args.getOrNull(0), args.getOrNull(1), args.getOrNull(2))
    else -> null
}
