// Stand-in for the app runtime's Vue renderer: the compiled render helpers build vnodes, and the patcher
// turns them into a UniElement tree, re-rendering after reactive changes and reusing elements by position.
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.runtime.CSSStyleDeclaration
import io.dcloud.uniapp.runtime.PageNode
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniNativeViewElement
import io.dcloud.uniapp.runtime.UniNativeViewInitEvent
import io.dcloud.uniapp.runtime.UniNativeViewInitEventDetail
import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uniapp.runtime.createElement
import io.dcloud.uts.JSON
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts.toString
import io.dcloud.uniapp.vue.shared._nC
import io.dcloud.uniapp.vue.shared._nS

object Fragment
object Comment

class VNode(
    val type: Any,
    val props: kotlin.collections.Map<String, Any?>?,
    val children: Any?,
) {
    var el: UniElement? = null
    var component: ComponentInternalInstance? = null
    var show: Boolean? = null
    val key: Any? get() = props?.get("key")
    val listeners = HashMap<String, Invoker>()
}

class Invoker(var handler: Any?) : (Any?) -> Unit {
    override fun invoke(event: Any?) { callHandler(handler, event) }
}

// ---- compiled render helpers ----
fun _cE(type: Any, props: kotlin.collections.Map<String, Any?>? = null, children: Any? = null, patchFlag: Number? = null, dynamicProps: UTSArray<String>? = null): VNode =
    VNode(type, props, children)

/**
 * Both _cE and _cV ignore patchFlag and dynamicProps, so every patch compares all props and
 * children. Vue uses them to skip static parts.
 */
fun _cV(type: Any?, props: kotlin.collections.Map<String, Any?>? = null, children: Any? = null, patchFlag: Number? = null, dynamicProps: UTSArray<String>? = null): VNode =
    VNode(type ?: Comment, props, children)

fun _cC(text: String = "", asBlock: Boolean = false): VNode = VNode(Comment, null, text)

/**
 * Among local components only the exact name is tried, and among global ones only the name and its
 * camelized form. Vue also tries the capitalized camelized form.
 */
fun resolveComponent(name: String): Any {
    currentRendering?.options?.components?.let { (it as? kotlin.collections.Map<*, *>)?.get(name)?.let { c -> return c } }
    return globalComponents[name] ?: globalComponents[camelize(name)] ?: name
}

/**
 * The slot function comes back unwrapped, so currentRendering is not switched to the slot's owner
 * while it runs, unlike Vue's withCtx.
 */
fun withSlotCtx(fn: Function<*>): Function<*> = fn

fun renderSlot(slots: kotlin.collections.Map<String, Any?>, name: String, props: Any? = null, fallback: (() -> Any?)? = null): VNode {
    val slot = slots[name]
    // The fallback runs only when the slot is missing. Vue's renderSlot also uses it when the slot
    // renders nothing valid.
    val content = if (slot != null) callHandler(slot, props) else fallback?.invoke()
    return VNode(Fragment, null, content)
}

object vShow
fun withDirectives(vnode: VNode, directives: UTSArray<UTSArray<Any?>>): VNode {
    directives.forEach { d -> if (d[0] === vShow) vnode.show = isTruthy(d[1]) }
    return vnode
}

object RenderHelpers {
    fun <T> renderList(source: List<T>?, fn: (T, Number, Number, Any?) -> Any?): UTSArray<Any?> {
        val r = _uA<Any?>()
        source?.forEachIndexed { i, item -> r.add(fn(item, i, i, null)) }
        return r
    }
    fun renderList(source: Number, fn: (Number, Number, Number, Any?) -> Any?): UTSArray<Any?> {
        val r = _uA<Any?>()
        for (i in 0 until source.toInt()) r.add(fn(i + 1, i, i, null))
        return r
    }
    fun renderList(source: UTSJSONObject, fn: (Any?, String, Number, Any?) -> Any?): UTSArray<Any?> {
        val r = _uA<Any?>()
        source.map.entries.forEachIndexed { i, e -> r.add(fn(e.value, e.key, i, null)) }
        return r
    }
}

fun isTruthy(v: Any?): Boolean = when (v) {
    null -> false
    is Boolean -> v
    is Number -> v.toDouble() != 0.0 && !v.toDouble().isNaN()
    is String -> v.isNotEmpty()
    else -> true
}

fun _nP(props: Map<String, Map<String, Any?>>): Map<String, Map<String, Any?>> = props

@Suppress("UNCHECKED_CAST")
fun <V> _pS(style: Map<String, V>): Map<String, Map<String, V>> = _uM("" to style)

/** Merges the style sheets of a component (and the app) into one table, class by class. */
fun <V> _nCS(sheets: UTSArray<Map<String, Map<String, Map<String, V>>>>, more: UTSArray<Map<String, Map<String, Map<String, V>>>>? = null): Map<String, Map<String, Map<String, V>>> {
    val r = Map<String, Map<String, Map<String, V>>>()
    (sheets + (more ?: emptyList())).forEach { sheet ->
        sheet.forEach { (k, v) ->
            val target = r.getOrPut(k) { Map() }
            v.forEach { (sel, decl) -> target.getOrPut(sel) { Map() }.putAll(decl) }
        }
    }
    return r
}

// ---- the patcher ----
internal var currentRendering: ComponentInternalInstance? = null

private fun flatten(children: Any?, out: MutableList<Any>) {
    when (children) {
        null -> {}
        is VNode -> if (children.type === Fragment) flatten(children.children, out) else out.add(children)
        is List<*> -> children.forEach { flatten(it, out) }
        is String -> out.add(children)
        else -> out.add(children.toString())
    }
}

private fun sameVNode(a: Any, b: Any): Boolean =
    a is VNode && b is VNode && a.type == b.type && a.key == b.key || a is String && b is String

/** Slot children of a plain element written with _cV: the default slot's content. */
private fun elementChildren(v: VNode): Any? {
    val c = v.children
    if (c is kotlin.collections.Map<*, *>) return c["default"]?.let { callHandler(it) }
    return c
}

fun mountVNode(v: Any, parent: UniElement, index: Int, owner: ComponentInternalInstance?, pageNode: PageNode): Int {
    if (v !is VNode) { parent.textContent = (parent.textContent ?: "") + v; return 0 }
    when (val type = v.type) {
        Comment -> return 0
        is CreateVueComponent -> {
            val ins = mountComponent(type, v, parent, index, owner, pageNode)
            v.component = ins
            v.el = ins.subTree?.el
            setRef(v, ins.proxy)
            return if (v.el != null) 1 else 0
        }
        else -> {
            val el = createElement(type.toString(), pageNode)
            v.el = el
            el.ownerStyles = owner?.options?.styles
            patchProps(el, v, null, owner)
            parent.insertBefore(el, parent.children.getOrNull(index))
            patchChildren(el, emptyList(), elementChildren(v), owner, pageNode)
            setRef(v, el)
            if (el is UniNativeViewElement) {
                el.dispatchEvent("init", UniNativeViewInitEvent("init", UniNativeViewInitEventDetail(el)))
            }
            return 1
        }
    }
}

fun unmountVNode(v: Any?) {
    if (v !is VNode) return
    v.component?.let { unmountComponent(it); return }
    v.el?.remove()
    val kids = ArrayList<Any>()
    v.el?.let { childVNodes[it] }?.let { kids.addAll(it) } ?: flatten(elementChildren(v), kids)
    // Only components among the element's direct children are unmounted here. Vue unmounts
    // components at every depth of the tree.
    kids.forEach { k -> (k as? VNode)?.component?.let { unmountComponent(it) } }
}

private fun setRef(v: VNode, value: Any?) {
    val r = v.props?.get("ref") ?: return
    @Suppress("UNCHECKED_CAST")
    if (r is Ref<*>) (r as Ref<Any?>).value = value
}

fun patchVNode(old: VNode, new: VNode, owner: ComponentInternalInstance?, pageNode: PageNode) {
    new.el = old.el
    new.component = old.component
    val ins = old.component
    if (ins != null) {
        updateComponentProps(ins, new)
        new.el = ins.subTree?.el
        return
    }
    val el = old.el ?: return
    new.listeners.putAll(old.listeners)
    patchProps(el, new, old, owner)
    el.textContent = null
    patchChildren(el, childVNodes[el] ?: flatList(elementChildren(old)), elementChildren(new), owner, pageNode)
    setRef(new, el)
}

private fun flatList(children: Any?): List<Any> = ArrayList<Any>().also { flatten(children, it) }

/** Keeps the old children where the new ones have the same type and key at the same position. */
fun patchChildren(parent: UniElement, oldKids: List<Any>, newChildren: Any?, owner: ComponentInternalInstance?, pageNode: PageNode) {
    val newKids = flatList(newChildren)
    if (newChildren is List<*> || newChildren is VNode) childVNodes[parent] = newKids
    var domIndex = 0
    // Children match by position only, so a keyed child that moves to another index is unmounted
    // and mounted afresh, where Vue would move it.
    for (i in 0 until maxOf(oldKids.size, newKids.size)) {
        val o = oldKids.getOrNull(i)
        val n = newKids.getOrNull(i)
        if (n == null) { unmountVNode(o); continue }
        if (o != null && sameVNode(o, n)) {
            if (n is String) { parent.textContent = (parent.textContent ?: "") + n; continue }
            patchVNode(o as VNode, n as VNode, owner, pageNode)
            if (n.el != null) domIndex++
        } else {
            if (o != null) unmountVNode(o)
            domIndex += mountVNode(n, parent, domIndex, owner, pageNode)
        }
    }
    if (newChildren is String) parent.textContent = newChildren
}

private val childVNodes = java.util.WeakHashMap<UniElement, List<Any>>()

private fun eventName(key: String): String? = when {
    key.startsWith("on:") -> key.substring(3)
    key.length > 2 && key.startsWith("on") && key[2].isUpperCase() -> key.substring(2).replaceFirstChar { it.lowercase() }
    else -> null
}

@Suppress("UNCHECKED_CAST")
fun patchProps(el: UniElement, new: VNode, old: VNode?, owner: ComponentInternalInstance?) {
    val props = LinkedHashMap<String, Any?>(new.props ?: emptyMap())
    // The root element of a component takes the attributes that the parent passed and no prop took.
    owner?.let { o -> if (o.subTree === new) mergeAttrs(props, o) }
    val oldProps = old?.props ?: emptyMap()
    // Only the new props are visited, so an attribute or listener that the new vnode drops stays
    // on the element, while Vue removes it. Style keys are the exception.
    for ((key, value) in props) {
        if (key == "key" || key == "ref" || key == "ref_key") continue
        val event = eventName(key)
        when {
            event != null -> {
                val inv = new.listeners[event]
                if (inv != null) inv.handler = value
                else Invoker(value).also { new.listeners[event] = it; el.addEventListener(event, it) }
            }
            key == "class" -> el.setAttribute("class", _nC(value))
            key == "style" -> {
                val style = _nS(value)
                el.style.values.keys.toList().forEach { if (!style.containsKey(it) && !style.containsKey(camelize(it))) el.style.removeProperty(it) }
                style.forEach { (k, v) -> el.style.setProperty(k, v) }
            }
            else -> if (old == null || oldProps[key] != value || el.getAttribute(key) != value) el.setAttribute(key, value)
        }
    }
    new.show?.let { if (it) el.style.removeProperty("display") else el.style.setProperty("display", "none") }
}

/**
 * An attribute the root already sets keeps the root's value, and a passed listener is dropped when
 * the root has one. Vue lets the passed attribute win and calls both listeners. Attributes reach
 * only an element root here, never a component root.
 */
private fun mergeAttrs(props: MutableMap<String, Any?>, owner: ComponentInternalInstance) {
    if (!owner.options.inheritAttrs) return
    owner.attrs.forEach { (k, v) ->
        when (k) {
            "class" -> props["class"] = listOf(props["class"], _nC(v)).filterNotNull().joinToString(" ") { _nC(it) }.trim()
            "style" -> props["style"] = Map<String, Any?>().also { it.putAll(_nS(props["style"])); it.putAll(_nS(v)) }
            else -> if (!props.containsKey(k)) props[k] = v
        }
    }
}

// ---- components ----
private fun propsOptions(ins: ComponentInternalInstance): kotlin.collections.Map<String, Any?> =
    (ins.options.props as? kotlin.collections.Map<String, Any?>) ?: emptyMap()

private fun emitsOptions(ins: ComponentInternalInstance): Collection<String> = when (val e = ins.options.emits) {
    is kotlin.collections.Map<*, *> -> e.keys.map { it.toString() }
    is List<*> -> e.map { it.toString() }
    else -> emptyList()
}

private fun propDefault(decl: Any?): Any? {
    val d = (decl as? kotlin.collections.Map<*, *>)?.get("default")
    val type = (decl as? kotlin.collections.Map<*, *>)?.get("type")
    if (d is Function0<*> && type != "Function") return d()
    if (d == null && type == "Boolean") return false
    return d
}

@Suppress("UNCHECKED_CAST")
private fun castProp(decl: Any?, value: Any?): Any? {
    val type = (decl as? kotlin.collections.Map<*, *>)?.get("type")
    if (type == "Boolean" && value is String) return value != "false"
    return value
}

fun updateComponentProps(ins: ComponentInternalInstance, v: VNode) {
    val given = LinkedHashMap<String, Any?>()
    (v.props ?: emptyMap()).forEach { (k, x) -> given[if (k.startsWith("on")) k else camelize(k)] = x }
    ins.vnodeProps = given
    val declared = propsOptions(ins)
    val emits = emitsOptions(ins).map { "on" + camelize(it).replaceFirstChar { c -> c.uppercase() } }
    declared.forEach { (name, decl) ->
        val value = if (given.containsKey(name) && given[name] != null) castProp(decl, given[name]) else propDefault(decl)
        ins.props[name] = value
    }
    val oldAttrs = HashMap(ins.attrs)
    ins.attrs.clear()
    given.forEach { (k, x) ->
        if (k != "key" && k != "ref" && k != "ref_key" && !declared.containsKey(k) && !emits.any { it.equals(k, true) }) ins.attrs[k] = x
    }
    val slots = v.children
    if (slots is kotlin.collections.Map<*, *>) slots.forEach { (k, s) -> ins.slots[k.toString()] = s }
    else if (slots != null) ins.slots["default"] = { slots }
    if (ins.isMounted && oldAttrs != HashMap(ins.attrs)) queueJob(ins.updateJob)
    if (ins.isMounted && slots != null) queueJob(ins.updateJob)
}

private val updateJobs = java.util.WeakHashMap<ComponentInternalInstance, () -> Unit>()
val ComponentInternalInstance.updateJob: () -> Unit get() = updateJobs.getOrPut(this) { { rerender(this) } }
private val renderEffects = java.util.WeakHashMap<ComponentInternalInstance, ReactiveEffect>()

fun mountComponent(type: CreateVueComponent, v: VNode, parent: UniElement, index: Int, owner: ComponentInternalInstance?, pageNode: PageNode): ComponentInternalInstance {
    val ins = ComponentInternalInstance(type, pageNode.page)
    updateComponentProps(ins, v)
    val proxy = type.factory(ins, "")
    ins.proxy = proxy
    val prev = activeInstance
    activeInstance = ins
    try {
        val setup = ins.options.setup
        @Suppress("UNCHECKED_CAST")
        val result = when (setup) {
            is Function2<*, *, *> -> (setup as Function2<Any?, Any?, Any?>)(proxy, SetupContext(ins))
            is Function1<*, *> -> (setup as Function1<Any?, Any?>)(proxy)
            else -> null
        }
        @Suppress("UNCHECKED_CAST")
        if (result is Function0<*>) ins.render = result as () -> Any?
    } finally { activeInstance = prev }
    val effect = ReactiveEffect({ renderInto(ins, parent, index, pageNode) }) { queueJob(ins.updateJob) }
    renderEffects[ins] = effect
    effect.run()
    ins.isMounted = true
    nextTick { if (!ins.isUnmounted) ins.callHooks("mounted") }
    return ins
}

private fun renderInto(ins: ComponentInternalInstance, parent: UniElement, index: Int, pageNode: PageNode) {
    val prevRendering = currentRendering
    currentRendering = ins
    val tree = try { ins.render?.invoke() } finally { currentRendering = prevRendering }
    val root = (tree as? VNode) ?: VNode(Fragment, null, tree)
    val old = ins.subTree
    if (old == null) {
        ins.subTree = root
        // A fragment root gets an extra view element as its container. Vue inserts fragment
        // children straight into the parent.
        if (root.type === Fragment) {
            val holder = createElement("view", pageNode)
            root.el = holder
            parent.insertBefore(holder, parent.children.getOrNull(index))
            patchChildren(holder, emptyList(), root.children, ins, pageNode)
        } else mountVNode(root, parent, index, ins, pageNode)
    } else if (sameVNode(old, root)) {
        ins.subTree = root
        if (root.type === Fragment) { root.el = old.el; patchChildren(old.el!!, flatList(old.children), root.children, ins, pageNode) }
        else patchVNode(old, root, ins, pageNode)
    } else {
        val host = old.el?.parentElement ?: parent
        val at = old.el?.let { host.children.indexOf(it) } ?: index
        unmountVNode(old)
        ins.subTree = root
        mountVNode(root, host, maxOf(at, 0), ins, pageNode)
    }
    updateComputedStyle(ins)
}

fun rerender(ins: ComponentInternalInstance) {
    if (ins.isUnmounted || !ins.isMounted) return
    val effect = renderEffects[ins] ?: return
    effect.run()
    // No beforeUpdate hook is run before the rerun, and updated runs at once rather than after the
    // flush as in Vue.
    ins.callHooks("updated")
}

fun unmountComponent(ins: ComponentInternalInstance) {
    if (ins.isUnmounted) return
    ins.callHooks("beforeUnmount")
    renderEffects[ins]?.stop()
    ins.effects.forEach { it.stop() }
    unmountVNode(ins.subTree)
    ins.isUnmounted = true
    ins.callHooks("unmounted")
}

private fun updateComputedStyle(ins: ComponentInternalInstance) {
    val target = ins.computedStyle ?: return
    val el = ins.subTree?.el ?: return
    val all = el.computedStyle()
    val keys = if (ins.computedStyleKeys.isEmpty()) all.keys.toList() else ins.computedStyleKeys
    keys.forEach { k -> target[k] = all[k] }
}

/** Resolved style of an element: its classes' rules from the owner's style sheet, then its inline style. */
@Suppress("UNCHECKED_CAST")
fun UniElement.computedStyle(): kotlin.collections.Map<String, Any?> {
    val r = LinkedHashMap<String, Any?>()
    val sheet = ownerStyles as? kotlin.collections.Map<String, kotlin.collections.Map<String, kotlin.collections.Map<String, Any?>>>
    classList.forEach { c -> sheet?.get(c)?.get("")?.forEach { (k, v) -> r[CSSStyleDeclaration.kebab(k)] = v } }
    r.putAll(style.values)
    listOf("border-color" to "color", "border-width" to "width", "border-style" to "style").forEach { (short, part) ->
        r[short]?.let { v -> listOf("top", "right", "bottom", "left").forEach { side -> r.putIfAbsent("border-$side-$part", v) } }
    }
    return r
}

/** Mounts a component as the content of a page. */
fun mountRoot(type: CreateVueComponent, page: UniPage, props: kotlin.collections.Map<String, Any?>? = null): ComponentInternalInstance {
    val v = VNode(type, props, null)
    mountVNode(v, page.body, page.body.children.size, null, page.pageNode)
    return v.component!!
}
