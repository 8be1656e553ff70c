// Stand-in for the app runtime's pages: a page holds its element tree under a body element, its
// dialog pages and its style.
package io.dcloud.uniapp.runtime

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uO

open class UniPage(open var route: String = "", open var options: UTSJSONObject = _uO()) {
    val pageNode = PageNode(this)
    val body: UniElement = UniElement("BODY").also { it.pageNode = pageNode }
    var instance: ComponentInternalInstance? = null
    internal val dialogPageList: UTSArray<UniDialogPage> = _uA()
    internal var style: UTSJSONObject = _uO()

    private val metrics get() = UTSAndroid.getUniActivity()?.resources?.displayMetrics
    /**
     * Without an Activity this stub answers a fixed 360 by 640 instead of a measured size.
     */
    open val width: Number get() = metrics?.let { (it.widthPixels / it.density).toInt() } ?: 360
    open val height: Number get() = metrics?.let { (it.heightPixels / it.density).toInt() } ?: 640

    open fun getElementById(id: String): UniElement? = body.getElementById(id)
    open fun querySelector(selector: String): UniElement? = body.querySelector(selector)
    open fun getDialogPages(): UTSArray<UniDialogPage> = UTSArray(dialogPageList)
    /**
     * The style is only stored here; nothing is applied to the page.
     */
    open fun setPageStyle(style: UTSJSONObject) { style.map.forEach { (k, v) -> this.style[k] = v } }
    open fun exitFullscreen(options: Any? = null) = leaveFullscreen(this, options as? ExitFullscreenOptions)
}

open class UniDialogPage(route: String = "", options: UTSJSONObject = _uO(), internal val parent: UniPage? = null) : UniPage(route, options)
