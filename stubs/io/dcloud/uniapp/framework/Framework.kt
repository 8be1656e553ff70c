// Stand-in for the app runtime's page framework: system routes, the page stack, dialog pages opened
// over the current page with the route's query handed to onLoad, and the page lifecycle hooks.
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.runtime.UniDialogPage
import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.addLifecycleHook
import io.dcloud.uniapp.vue.mountRoot
import io.dcloud.uniapp.vue.nextTick
import io.dcloud.uniapp.vue.unmountComponent
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts._uO
import io.dcloud.uts.decodeURIComponent

/** A page component; `$page` is the page it shows in. */
open class Page(instance: ComponentInternalInstance, renderer: String? = null) : VueComponent(instance)

typealias OnLoadOptions = Map<String, String?>
open class OnBackPressOptions

class Route(val component: CreateVueComponent, val style: kotlin.collections.Map<String, Any?>?)

/** Routes registered by the modules (and pages registered by the host), by path. */
val routes = LinkedHashMap<String, Route>()
/** Normal pages, bottom first. */
val pageStack: UTSArray<UniPage> = _uA()

fun registerSystemRoute(route: String, component: CreateVueComponent, style: kotlin.collections.Map<String, Any?>? = null) {
    routes[route] = Route(component, style)
}

fun getCurrentPages(): UTSArray<UniPage> = UTSArray(pageStack)

/** What the user sees: the top page's dialog pages, topmost first, then the page itself. */
fun visiblePages(): List<UniPage> = pageStack.lastOrNull()?.let { p -> p.getDialogPages().reversed() + p } ?: emptyList()

object __uniConfig {
    fun <V> getAppStyles(): Map<String, Map<String, Map<String, V>>> = _uM()
}

fun onLoad(hook: (options: OnLoadOptions) -> Unit) = addLifecycleHook("load", hook)
/** Pages that read their options as a JSON object. */
@JvmName("onLoadJSON")
fun onLoad(hook: (options: UTSJSONObject) -> Unit) = addLifecycleHook("loadJSON", hook)
fun onShow(hook: () -> Unit) = addLifecycleHook("show", hook)
fun onReady(hook: () -> Unit) = addLifecycleHook("ready", hook)
fun onUnload(hook: () -> Unit) = addLifecycleHook("unload", hook)
fun onBackPress(hook: (options: OnBackPressOptions) -> Boolean?) = addLifecycleHook("backPress", hook)
fun onAppShow(hook: Function<*>) = addLifecycleHook("appShow", hook)
fun onAppHide(hook: Function<*>) = addLifecycleHook("appHide", hook)

/** Splits "route?a=1&b=2" into the route and its query as onLoad options. */
fun parseUrl(url: String): Pair<String, UTSJSONObject> {
    val i = url.indexOf('?')
    val query = _uO()
    if (i >= 0) url.substring(i + 1).split("&").filter { it.isNotEmpty() }.forEach { kv ->
        val j = kv.indexOf('=')
        if (j < 0) query[kv] = "" else query[kv.substring(0, j)] = decodeURIComponent(kv.substring(j + 1))
    }
    return (if (i >= 0) url.substring(0, i) else url) to query
}

/** Builds the page for a url, mounts its component and runs onLoad, onShow and (after the first render) onReady. */
fun createPage(url: String, page: (String, UTSJSONObject) -> UniPage): UniPage? {
    val (path, query) = parseUrl(url)
    val route = routes[path] ?: routes[path.removePrefix("/")] ?: return null
    val p = page(path, query)
    route.style?.forEach { (k, v) -> p.setPageStyle(_uO(k to v)) }
    val ins = mountRoot(route.component, p)
    p.instance = ins
    ins.callHooks("load", Map<String, String?>().also { m -> query.map.forEach { (k, v) -> m[k] = v?.toString() } })
    ins.callHooks("loadJSON", query)
    ins.callHooks("show")
    nextTick { if (!ins.isUnmounted) ins.callHooks("ready") }
    return p
}

fun closePage(page: UniPage) {
    page.dialogPageList.toList().forEach { closePage(it) }
    page.instance?.let { it.callHooks("unload"); unmountComponent(it) }
    (page as? UniDialogPage)?.parent?.dialogPageList?.remove(page)
    pageStack.remove(page)
}
