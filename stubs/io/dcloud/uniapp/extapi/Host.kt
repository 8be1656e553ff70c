// Stand-in for the app runtime's host APIs in io.dcloud.uniapp.extapi: the global event bus, dialog pages
// and page navigation.
package io.dcloud.uniapp.extapi

import io.dcloud.uniapp.framework.closePage
import io.dcloud.uniapp.framework.createPage
import io.dcloud.uniapp.framework.extapi.CloseDialogPageFail
import io.dcloud.uniapp.framework.extapi.CloseDialogPageOptions
import io.dcloud.uniapp.framework.extapi.NavigateBackOptions
import io.dcloud.uniapp.framework.extapi.NavigateToOptions
import io.dcloud.uniapp.framework.extapi.OpenDialogPageFail
import io.dcloud.uniapp.framework.extapi.OpenDialogPageOptions
import io.dcloud.uniapp.framework.pageStack
import io.dcloud.uniapp.framework.visiblePages
import io.dcloud.uniapp.runtime.UniDialogPage
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.vue.callHandler
import io.dcloud.uniapp.UniError
import io.dcloud.uts._uO

private val bus = LinkedHashMap<String, MutableList<Function<*>>>()

/** Listens to a global event; returns the listener as its id. */
fun `$on`(eventName: String, callback: Function<*>): Any {
    bus.getOrPut(eventName) { ArrayList() }.add(callback)
    return callback
}

/** Drops one listener, or every listener of the event when the callback is null. */
fun `$off`(eventName: String, callback: Any? = null) {
    if (callback == null) bus.remove(eventName) else bus[eventName]?.remove(callback)
}

fun `$emit`(eventName: String, vararg args: Any?) {
    bus[eventName]?.toList()?.forEach { callHandler(it, *args) }
}

/** Opens a registered route as a dialog page over the current page. */
fun openDialogPage(options: OpenDialogPageOptions): UniDialogPage? {
    // Only the url and the parent page are used; the animation options, disableEscBack and
    // triggerParentHide are ignored here, though the runtime applies them.
    val parent = options.parentPage ?: pageStack.lastOrNull()
    val page = if (parent == null) null else createPage(options.url) { route, query -> UniDialogPage(route, query, parent).also { parent.dialogPageList.add(it) } }
    if (page == null) {
        val err = OpenDialogPageFail("openDialogPage:fail ${if (parent == null) "no page is open" else "page `${options.url}` is not found"}")
        options.fail?.invoke(err)
        options.complete?.invoke(err)
        return null
    }
    val ok = _uO("errMsg" to "openDialogPage:ok")
    options.success?.invoke(ok)
    options.complete?.invoke(ok)
    return page as UniDialogPage
}

/** Closes the given dialog page, or every dialog page of the current page when none is given. */
fun closeDialogPage(options: CloseDialogPageOptions? = null) {
    val target = options?.dialogPage
    val current = pageStack.lastOrNull()
    if (target != null && target !is UniDialogPage) {
        val err = CloseDialogPageFail("closeDialogPage:fail dialogPage is not a dialog page")
        options.fail?.invoke(err)
        options.complete?.invoke(err)
        return
    }
    if (target != null) closePage(target) else current?.dialogPageList?.toList()?.forEach { closePage(it) }
    val ok = _uO("errMsg" to "closeDialogPage:ok")
    options?.success?.invoke(ok)
    options?.complete?.invoke(ok)
}

/** Opens a registered route as a new page on top of the stack. */
fun navigateTo(options: NavigateToOptions) {
    val page = createPage(options.url) { route, query -> io.dcloud.uniapp.runtime.UniPage(route, query).also { pageStack.add(it) } }
    if (page == null) {
        val err = UniError().also { it.errMsg = "navigateTo:fail page `${options.url}` is not found" }
        options.fail?.invoke(err)
        options.complete?.invoke(err)
        return
    }
    val ok = _uO("errMsg" to "navigateTo:ok")
    options.success?.invoke(ok)
    options.complete?.invoke(ok)
}

fun navigateBack(options: NavigateBackOptions? = null) {
    repeat((options?.delta ?: 1).toInt()) { pageStack.lastOrNull()?.let { closePage(it) } }
    options?.success?.invoke(_uO("errMsg" to "navigateBack:ok"))
    options?.complete?.invoke(_uO("errMsg" to "navigateBack:ok"))
}

fun getElementById(id: String): UniElement? = visiblePages().firstNotNullOfOrNull { it.getElementById(id) }
