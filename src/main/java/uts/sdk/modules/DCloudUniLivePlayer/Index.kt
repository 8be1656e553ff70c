/*
 * Finds a live player's native view and wraps it in a control context, and defines the error codes
 * and player state codes used with that context. A caller passes either a component instance,
 * whose root element is searched, or a null instance plus an element id that is looked up on the
 * topmost page. iterateElement then walks down to the first NATIVE-VIEW node.
 */
package uts.sdk.modules.DCloudUniLivePlayer

import io.dcloud.uniapp.framework.getCurrentPages
import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uts.Map
import io.dcloud.uts._uA
import io.dcloud.uts._uO
import io.dcloud.uts.compareTo
import io.dcloud.uts.minus

val UniLivePlayerErrorSubject = "uni-live-player"
/**
 * Error codes 3001–3005 mapped to user-facing messages about format, decoding, reconnection and
 * playback failures.
 */
val LivePlayerUniErrors = Map<Number, String>(_uA(
    _uA(3001, "当前视频格式不支持，视频无法播放"),
    _uA(3002, "视频解码失败"),
    _uA(3003, "不支持的解码格式"),
    _uA(3004, "重连失败，请检查网络情况"),
    _uA(3005, "视频播放失败,请检查网络或视频资源"),
))
/**
 * LivePlayerContextImpl.play compares currentState against PAUSED_RENDER, PLAYING and SEEKING to
 * choose between resuming and starting playback.
 */
val QPLAYER_STATE = _uO(
    "NONE" to 10000, // 默认状态
    "INIT" to 10001, // 初始化
    "PREPARE" to 10002, // 资源加载中
    "PLAYING" to 10004, // 播放中
    "PAUSED_RENDER" to 10006, // 暂停
    "COMPLETED" to 10007, // 结束
    "SEEKING" to 10008, // 跳转中
    "STOPPED" to 10009, // 停止
    "ERROR" to 10010, // 播放错误
    "END" to 10011, // 结束
    "MEDIA_ITEM_PREPARE" to 10012, // 列表资源托管加载中
    "RELEASE" to 10013)

/**
 * Depth-first, pre-order search: each element is checked before its children, in child order, so
 * the first NATIVE-VIEW found wins. Returns null when the subtree has none.
 */
fun iterateElement(homeElement : UniElement) : UniElement? {
    if ("NATIVE-VIEW" == homeElement.nodeName) {
        return homeElement
    }
    for (perChildEle in homeElement.children) {
        var findEle = iterateElement(perChildEle)
        if (findEle != null) {
            return findEle
        }
    }
    return null
}

/**
 * When ins is non-null the id is ignored. Every miss (no pages, unknown id, no $el, no
 * NATIVE-VIEW) returns null instead of throwing.
 */
val _createLivePlayerContext = fun(
    id: String,
    ins: VueComponent?
):LivePlayerContext? {
    if (ins == null) {
        val pages = getCurrentPages()
        if (pages.length > 0) {
            val page = pages[pages.length - 1]
            val rootViewElement = page.getElementById(id)
            if (rootViewElement != null) {
                val nativeViewElement = iterateElement(rootViewElement)
                if (nativeViewElement != null) {
                    return LivePlayerContextImpl(nativeViewElement)
                }
            }
        }
    } else {
        if (ins.`$el` != null) {
            val nativeViewElement = iterateElement(ins.`$el`!!)
            if (nativeViewElement != null) {
                return LivePlayerContextImpl(nativeViewElement)
            }
        }
    }
    return null
}
val createLivePlayerContext = fun(
    id: String,
    ins: VueComponent?
):LivePlayerContext? {
    return _createLivePlayerContext(id, ins)
}
