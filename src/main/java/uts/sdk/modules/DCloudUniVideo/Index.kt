/*
 * Finds a `<uni-video>` element by id and wraps it in a VideoContextImpl, or returns null when no
 * element matches.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.framework.getCurrentPages
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uts.compareTo
import io.dcloud.uts.minus

/**
 * 创建并返回 video 上下文 videoContext 对象。
 * @param videoId `<uni-video>` 的 id
 * @param component 在自定义组件下，当前组件实例的this，以操作组件内 `<video>` 组件
 */
val createVideoContext: (videoId: String, component: VueComponent?) -> VideoContext? = fun(videoId: String, component: VueComponent?): VideoContext? {
	var element: UniElement? = null
	// Without a component, only the topmost page is searched, and then its topmost dialog page if
	// the page has no match.
	if (component == null) {
		val pages = getCurrentPages()
		if (pages.length > 0) {
			val page = pages[pages.length - 1]
			element = page.querySelector("#$videoId")
			if (element == null) {
				val dialogPages = page.getDialogPages()
				if (dialogPages.length > 0) {
					val dialogPage = dialogPages[dialogPages.length - 1]
					element = dialogPage.querySelector(
						"#$videoId"
					)
				}
			}
		}
	} else {
		// Searches under the parent of the component's root, so a video beside that root is found;
		// a null root yields null.
		val el = component.`$el`
		val parentEl = el?.parentElement
		element = parentEl?.querySelector("#$videoId")
	}
	if (element != null) {
		return VideoContextImpl(element as UniVideoElement)
	}
	return null
}
