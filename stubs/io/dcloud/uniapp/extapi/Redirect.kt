// Stand-in for the app runtime's reLaunch, redirectTo and switchTab: they replace pages of the page stack
// with the page of a registered route. The stand-in has no tab bar, so switchTab replaces the whole stack.
package io.dcloud.uniapp.extapi

import io.dcloud.uniapp.UniError
import io.dcloud.uniapp.framework.closePage
import io.dcloud.uniapp.framework.createPage
import io.dcloud.uniapp.framework.extapi.ReLaunchOptions
import io.dcloud.uniapp.framework.extapi.RedirectToOptions
import io.dcloud.uniapp.framework.extapi.SwitchTabOptions
import io.dcloud.uniapp.framework.pageStack
import io.dcloud.uniapp.framework.parseUrl
import io.dcloud.uniapp.framework.routes
import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uts._uO

/** Closes `closeCount` pages from the top, then opens the url; fails and keeps the stack if no route matches. */
private fun replacePages(api: String, url: String, closeCount: Int, success: ((Any) -> Unit)?, fail: ((UniError) -> Unit)?, complete: ((Any) -> Unit)?) {
    val path = parseUrl(url).first
    if (routes[path] == null && routes[path.removePrefix("/")] == null) {
        val err = UniError().also { it.errMsg = "$api:fail page `$url` is not found" }
        fail?.invoke(err)
        complete?.invoke(err)
        return
    }
    repeat(minOf(closeCount, pageStack.size)) { closePage(pageStack.last()) }
    createPage(url) { route, query -> UniPage(route, query).also { pageStack.add(it) } }
    val ok = _uO("errMsg" to "$api:ok")
    success?.invoke(ok)
    complete?.invoke(ok)
}

fun reLaunch(options: ReLaunchOptions) = replacePages("reLaunch", options.url, Int.MAX_VALUE, options.success, options.fail, options.complete)
fun redirectTo(options: RedirectToOptions) = replacePages("redirectTo", options.url, 1, options.success, options.fail, options.complete)
fun switchTab(options: SwitchTabOptions) = replacePages("switchTab", options.url, Int.MAX_VALUE, options.success, options.fail, options.complete)
