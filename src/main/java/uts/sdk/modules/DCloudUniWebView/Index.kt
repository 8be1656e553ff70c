/*
 * Two functions with identical bodies look up a web-view element by id and wrap it in
 * WebViewContextImpl. Without a component, the search runs on the top page and then on that page's
 * topmost dialog page. With a component, it runs under the parent of the component's root element.
 * They return null when nothing matches.
 */
package uts.sdk.modules.DCloudUniWebView

import io.dcloud.uniapp.framework.getCurrentPages
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uts.UTSArray
import io.dcloud.uts.compareTo
import io.dcloud.uts.minus

val createWebViewContext = fun(
    webviewId: String,
    component: VueComponent?
): WebviewContext? {
    var webviewElement: UniElement? = null
    if (component == null) {
        val pages: UTSArray<UniPage> = getCurrentPages();
        if (pages.length > 0) {
            // The last entry of getCurrentPages is taken as the current, topmost page.
            val currentPage = pages.get(pages.length - 1)
            webviewElement = currentPage.querySelector("#" + webviewId)
            // Dialog pages are searched only when the page itself has no match, and only the last
            // one.
            if(webviewElement == null) {
                val pageDialogPages = currentPage.getDialogPages()
                if (pageDialogPages.length > 0) {
                    val currentPageDialogPage = pageDialogPages[pageDialogPages.length - 1]
                    webviewElement = currentPageDialogPage.querySelector("#" + webviewId)
                }
            }
        }
    } else {
        // Searching from the parent also reaches siblings of the component's root; a null root or
        // parent yields null.
        webviewElement = component.`$el`?.parentElement?.querySelector("#" + webviewId);
    }
    if (webviewElement == null) {
        return null;
    }
    // A matching element that is not a UniWebViewElement makes this cast throw.
    return WebViewContextImpl(webviewElement as UniWebViewElement);
}

/**
 * Same lookup as createWebViewContext, under the alternate spelling.
 */
val createWebviewContext = fun(
    webviewId: String,
    component: VueComponent?
): WebviewContext? {
    var webviewElement: UniElement? = null
    if (component == null) {
        val pages: UTSArray<UniPage> = getCurrentPages();
        if (pages.length > 0) {
            val currentPage = pages.get(pages.length - 1)
            webviewElement = currentPage.querySelector("#" + webviewId)
            if(webviewElement == null) {
                val pageDialogPages = currentPage.getDialogPages()
                if (pageDialogPages.length > 0) {
                    val currentPageDialogPage = pageDialogPages[pageDialogPages.length - 1]
                    webviewElement = currentPageDialogPage.querySelector("#" + webviewId)
                }
            }
        }
    } else {
        webviewElement = component.`$el`?.parentElement?.querySelector("#" + webviewId);
    }
    if (webviewElement == null) {
        return null;
    }
    return WebViewContextImpl(webviewElement as UniWebViewElement);
}
