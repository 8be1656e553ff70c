/*
 * Implements the dialog page that showActionSheet opens. In onLoad, setup reads the event names,
 * the colour and the items from the page query. It then renders a mask, one row per item and a
 * cancel row. Taps emit on the success or fail event name and then close the dialog. The mask, the
 * cancel row and the back key all cancel in the same way. onUnload removes every listener on both
 * names, so the names must be set by onLoad before the page closes.
 */
package uts.sdk.modules.DCloudUniActionSheet

import io.dcloud.uniapp.extapi.`$emit` as uni__emit
import io.dcloud.uniapp.extapi.`$off` as uni__off
import io.dcloud.uniapp.extapi.closeDialogPage
import io.dcloud.uniapp.framework.OnBackPressOptions
import io.dcloud.uniapp.framework.Page
import io.dcloud.uniapp.framework.__uniConfig
import io.dcloud.uniapp.framework.extapi.CloseDialogPageOptions
import io.dcloud.uniapp.framework.onBackPress
import io.dcloud.uniapp.framework.onLoad
import io.dcloud.uniapp.framework.onUnload
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.Fragment
import io.dcloud.uniapp.vue.RenderHelpers
import io.dcloud.uniapp.vue._cE
import io.dcloud.uniapp.vue._nCS
import io.dcloud.uniapp.vue._nP
import io.dcloud.uniapp.vue._pS
import io.dcloud.uniapp.vue.getCurrentInstance
import io.dcloud.uniapp.vue.ref
import io.dcloud.uniapp.vue.unref
import io.dcloud.uniapp.vue.shared._nS
import io.dcloud.uniapp.vue.shared._tD
import io.dcloud.uts.JSON
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA
import io.dcloud.uts._uM
import io.dcloud.uts._uO

/**
 * Dialog page of showActionSheet: a mask, one row per item and a cancel row. It learns its event
 * names and items from the page options and answers through those events.
 */
open class UniActionSheetPage : Page {
    constructor(__ins: ComponentInternalInstance, __renderer: String?) : super(__ins, __renderer)
    companion object {
        @Suppress("UNUSED_PARAMETER", "UNUSED_VARIABLE")
        var setup: (__props: UniActionSheetPage) -> Any? = fun(__props): Any? {
            val __ins = getCurrentInstance()!!
            val _ctx = __ins.proxy as UniActionSheetPage
            val _cache = __ins.renderCache
            // All four refs are filled in onLoad from the page query; until then they hold these
            // defaults.
            val successEventName = ref<String>("")
            val failEventName = ref<String>("")
            val itemList = ref<UTSArray<String>>(_uA())
            val itemColor = ref<String>("#000000")
            // Closes this page itself, using its own $page, which is the one that showActionSheet
            // opened.
            val closeDialog = fun() {
                closeDialogPage(CloseDialogPageOptions(__ins.proxy!!.`$page`))
            }
            // index comes from renderList, so it is the row's position in itemList; e.g. tapping
            // the third row emits tapIndex 2.
            val handleTap = fun(index: Number) {
                // The result is emitted before the close, while the listener that showActionSheet
                // registered is still in place; onUnload removes it.
                uni__emit(successEventName.value, _uO("tapIndex" to index))
                closeDialog()
            }
            val handleCancel = fun() {
                // The errMsg sent here goes unused, because showActionSheet's fail listener builds
                // ShowActionSheetFail with its default message.
                uni__emit(failEventName.value, _uO("errMsg" to "showActionSheet:fail cancel"))
                closeDialog()
            }
            onLoad(fun(options: UTSJSONObject) {
                // The page must be opened with both names in its query, as showActionSheet does
                // it; if a name is absent, the cast to String fails.
                successEventName.value = options["successEventName"] as String
                failEventName.value = options["failEventName"] as String
                // A missing colour falls back to black, and missing items to an empty list, which
                // renders only the cancel row.
                itemColor.value = options["itemColor"] as String? ?: "#000000"
                @Suppress("UNCHECKED_CAST")
                itemList.value = JSON.parse(options["itemList"] as String? ?: "[]") as UTSArray<String>
            })
            // Removes the listeners whichever way the page closed: by tap, by cancel or by back
            // key.
            onUnload(fun() {
                uni__off(successEventName.value, null)
                uni__off(failEventName.value, null)
            })
            // The back key cancels like the mask does.
            onBackPress(fun(_options: OnBackPressOptions): Boolean? {
                handleCancel()
                // Returning true tells the framework the back press was handled here.
                return true
            })
            // The mask covers the page behind the content, and the content sits at the bottom, so
            // a tap outside the rows lands on the mask and cancels.
            return fun(): Any? {
                return _cE("view", _uM("class" to "uni-action-sheet"), _uA(
                    _cE("view", _uM("class" to "uni-action-sheet__mask", "onClick" to handleCancel)),
                    _cE("view", _uM("class" to "uni-action-sheet__content"), _uA(
                        _cE(Fragment, null, RenderHelpers.renderList(unref<UTSArray<String>>(itemList), fun(item, index, __index, _cached): Any {
                            // Each row is keyed by its index and coloured with itemColor; the tap
                            // handler captures that index.
                            return _cE("text", _uM("key" to index, "class" to "uni-action-sheet__item", "style" to _nS(_uM("color" to unref<String>(itemColor))), "onClick" to fun() {
                                handleTap(index)
                            }), _tD(item), 12)
                        }), 128),
                        _cE("text", _uM("class" to "uni-action-sheet__cancel", "onClick" to handleCancel), "取消")
                    ))
                ))
            }
        }
        // Built once, on first use: this page's styles0 is merged with the app's styles.
        val styles: Map<String, Map<String, Map<String, Any?>>> by lazy {
            _nCS(_uA(
                styles0
            ), _uA(
                __uniConfig.getAppStyles()
            ))
        }
        val styles0: Map<String, Map<String, Map<String, Any?>>>
            get() {
                // Rows and the cancel row are each 50 high; rows are split by a 1px bottom border,
                // and a 6 margin sets the cancel row apart.
                return _uM("uni-action-sheet" to _pS(_uM("flex" to 1)), "uni-action-sheet__mask" to _pS(_uM("position" to "absolute", "top" to 0, "left" to 0, "right" to 0, "bottom" to 0, "backgroundColor" to "rgba(0,0,0,0.4)")), "uni-action-sheet__content" to _pS(_uM("position" to "absolute", "left" to 0, "right" to 0, "bottom" to 0, "backgroundColor" to "#FFFFFF")), "uni-action-sheet__item" to _pS(_uM("height" to 50, "lineHeight" to "50px", "textAlign" to "center", "fontSize" to 18, "borderBottomWidth" to 1, "borderBottomStyle" to "solid", "borderBottomColor" to "#F5F5F5")), "uni-action-sheet__cancel" to _pS(_uM("height" to 50, "lineHeight" to "50px", "textAlign" to "center", "fontSize" to 18, "color" to "#000000", "marginTop" to 6)))
            }
        // The page declares no props, emits, injections or child components; its only input is the
        // query that onLoad reads.
        var inheritAttrs = true
        var inject: Map<String, Map<String, Any?>> = _uM()
        var emits: Map<String, Any?> = _uM()
        var props = _nP(_uM())
        var propsNeedCastKeys: UTSArray<String> = _uA()
        var components: Map<String, CreateVueComponent> = _uM()
    }
}
