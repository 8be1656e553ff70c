// Stand-in for the app runtime's element tree: plain elements with id, classes, style, attributes,
// children, queries and events that bubble to the parents. No layout or drawing; a native-view element
// keeps the Android view that is bound to it.
package io.dcloud.uniapp.runtime

import android.app.Activity
import android.view.View
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts.toString

interface INodeData { val tagName: String }
open class NodeData(override val tagName: String) : INodeData

/** The page that a node belongs to. */
open class PageNode(open var page: UniPage? = null)

open class CSSStyleDeclaration(private val owner: UniElement) {
    val values = LinkedHashMap<String, Any?>()
    open fun setProperty(name: String, value: Any?) {
        val key = kebab(name)
        val old = values[key]
        if (value == null || value == "") values.remove(key) else values[key] = value
        if (old != values[key]) styleChanged(owner, key)
    }
    open fun getPropertyValue(name: String): String = values[kebab(name)]?.let { if (it is Number) it.toString(10) else it.toString() } ?: ""
    open fun removeProperty(name: String) { values.remove(kebab(name)) }
    companion object {
        fun kebab(name: String) = if (name.startsWith("--")) name else name.replace(Regex("[A-Z]")) { "-" + it.value.lowercase() }
    }
}

open class DOMRect(
    open var x: Number = 0, open var y: Number = 0, open var width: Number = 0, open var height: Number = 0,
)

typealias UniCallbackWrapper = Any

open class UniElement(tag: String = "VIEW") : Cloneable {
    open var tagName: String = tag.uppercase()
    open var nodeName: String = tag.uppercase()
    open var id: String = ""
    open var classList: UTSArray<String> = _uA()
    open val style: CSSStyleDeclaration = CSSStyleDeclaration(this)
    open val attributes = Map<String, Any?>()
    open val children: UTSArray<UniElement> = _uA()
    open var parentElement: UniElement? = null
    open var pageNode: PageNode? = null
    private val listeners = LinkedHashMap<String, MutableList<Function<*>>>()
    private var boundView: View? = null

    val androidView: View?
        @JvmName("androidViewValue") get() = getAndroidView<View>()
    val androidActivity: Activity?
        @JvmName("androidActivityValue") get() = UTSAndroid.getUniActivity()
    open fun getAndroidActivity(): Activity? = androidActivity
    /** Text of a text element, as the template gave it. */
    open var textContent: String? = null
    /** The style sheet of the component that rendered this element, for its classes. */
    var ownerStyles: Any? = null

    open fun <T : View> getAndroidView(): T? {
        @Suppress("UNCHECKED_CAST")
        return boundView as T?
    }
    open fun bindAndroidView(view: View) { boundView = view }
    // The JVM names keep these apart from the getters of the properties of the same names.
    @JvmName("parentElementValue") fun getParentElement(): UniElement? = parentElement
    @JvmName("tagNameValue") fun getTagName(): String = tagName

    open fun getAttribute(name: String): Any? = if (name == "id") id else attributes[name]
    open fun setAttribute(name: String, value: Any?) {
        when (name) {
            "id" -> id = value?.toString() ?: ""
            "class" -> classList = UTSArray((value?.toString() ?: "").split(" ").filter { it.isNotEmpty() })
            else -> attributes[name] = value
        }
    }

    open fun appendChild(child: UniElement) = insertBefore(child, null)
    open fun insertBefore(child: UniElement, ref: UniElement?) {
        child.parentElement?.removeChild(child)
        val i = if (ref == null) children.size else children.indexOf(ref).let { if (it < 0) children.size else it }
        children.add(i, child)
        child.parentElement = this
    }
    open fun removeChild(child: UniElement) { children.remove(child); child.parentElement = null }
    open fun remove() { parentElement?.removeChild(this) }

    /** Supports "#id", ".class" and tag selectors. */
    fun matches(selector: String): Boolean = when {
        selector.startsWith("#") -> id == selector.substring(1)
        selector.startsWith(".") -> classList.contains(selector.substring(1))
        else -> tagName.equals(selector, ignoreCase = true)
    }
    open fun querySelector(selector: String): UniElement? {
        for (c in children) {
            if (c.matches(selector)) return c
            c.querySelector(selector)?.let { return it }
        }
        return null
    }
    open fun getElementById(id: String): UniElement? = if (this.id == id) this else querySelector("#$id")

    open fun addEventListener(type: String, listener: Function<*>): UniCallbackWrapper {
        listeners.getOrPut(type.lowercase()) { ArrayList() }.add(listener)
        return listener
    }

    open fun dispatchEvent(event: UniEvent) = dispatchEvent(event.type, event)
    /** Calls this element's listeners for the type, then its parents' while the event bubbles. */
    open fun dispatchEvent(type: String, event: UniEvent) {
        if (event.type.isEmpty()) event.type = type
        if (event.target == null) event.target = this
        var el: UniElement? = this
        while (el != null && !event.propagationStopped) {
            event.currentTarget = el
            el.listeners[type.lowercase()]?.toList()?.forEach { invokeListener(it, event) }
            if (!event.bubbles) break
            el = el.parentElement
        }
    }

    /**
     * No layout here: the rect is read from the left, top, width and height styles, so a width of
     * "120px" gives 120, and a missing width or height takes the page's. The runtime measures the
     * laid-out element.
     */
    open fun getBoundingClientRect(): DOMRect {
        fun px(name: String): Number? = style.values[name]?.let { v -> if (v is Number) v else v.toString().removeSuffix("px").toDoubleOrNull() }
        val page = pageNode?.page
        return DOMRect(px("left") ?: 0, px("top") ?: 0, px("width") ?: page?.width ?: 0, px("height") ?: page?.height ?: 0)
    }
    open val offsetWidth: Number get() = getBoundingClientRect().width
    /** The rect, handed over on the main Looper once the layout is done. */
    open fun getBoundingClientRectAsync(): io.dcloud.uts.UTSPromise<DOMRect>? = io.dcloud.uts.UTSPromise.later { getBoundingClientRect() }
    /** The page this element is in. */
    open val uniPage: UniPage? get() = pageNode?.page

    /** Plays the keyframes on this element (see Animation.kt). */
    open fun animate(keyframes: UTSArray<UniAnimationKeyframe>, options: UniAnimationOption): UniAnimation? = UniAnimation(this, keyframes, options).also { it.play() }
    open fun requestFullscreen(options: RequestFullscreenOptions) = enterFullscreen(this, options)

    public override fun clone(): Any = super.clone()

    override fun toString(): String = "<${tagName.lowercase()}${if (id.isNotEmpty()) " id=$id" else ""}>"

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun invokeListener(listener: Function<*>, event: Any?) {
            when (listener) {
                is Function1<*, *> -> (listener as Function1<Any?, Any?>)(event)
                is Function0<*> -> listener()
            }
        }
    }
}

/** Elements of registered native components are built through this constructor. */
open class UniViewElementImpl(data: INodeData, pageNode: PageNode) : UniElement(data.tagName) {
    init { this.pageNode = pageNode }
}

open class UniNativeViewElement(data: INodeData, pageNode: PageNode) : UniViewElementImpl(data, pageNode), IUniNativeElement

/** Creates the element for a tag: a registered native element class, a native view, or a plain element. */
fun createElement(tag: String, pageNode: PageNode): UniElement {
    val data = NodeData(tag)
    val cls = UniSDKEngine.elementClasses[tag]
    if (cls != null) return cls.getConstructor(INodeData::class.java, PageNode::class.java).newInstance(data, pageNode)
    if (tag == "native-view") return UniNativeViewElement(data, pageNode)
    if (tag == "checkbox") return UniCheckboxElement(data, pageNode)
    if (tag == "swiper") return UniSwiperElement(data, pageNode)
    return UniElement(tag).also { it.pageNode = pageNode }
}
