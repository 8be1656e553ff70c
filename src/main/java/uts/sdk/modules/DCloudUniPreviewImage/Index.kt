package uts.sdk.modules.DCloudUniPreviewImage

import io.dcloud.uniapp.extapi.`$emit` as emit
import io.dcloud.uniapp.extapi.`$off` as off
import io.dcloud.uniapp.extapi.`$on` as on
import io.dcloud.uniapp.extapi.closeDialogPage
import io.dcloud.uniapp.extapi.openDialogPage
import io.dcloud.uniapp.framework.getCurrentPages
import io.dcloud.uniapp.framework.extapi.CloseDialogPageOptions
import io.dcloud.uniapp.framework.extapi.OpenDialogPageOptions
import io.dcloud.uts.Date
import io.dcloud.uts.Math
import io.dcloud.uts.times
import io.dcloud.uts.toString

/**
 * Opens uni:previewImage with per-call event names: the page asks for the options on the ready event
 * once it has loaded, and they come back on the options event (they hold callbacks, so they cannot
 * travel in the url).
 */
val PreviewImage = fun(options: PreviewImageOptions) {
    // Current milliseconds followed by up to seven random digits, so that concurrent previews do
    // not share event names.
    val uuid = "${Date.now().toString(10)}${Math.floor(Math.random() * 1e7).toString(10)}"
    val readyEventName = "uni_preview_image_" + uuid + "_ready"
    val optionsEventName = "uni_preview_image_" + uuid + "_options"
    // Registered before the page opens so that the page's ready event cannot be missed.
    on(readyEventName, fun() {
        // Removed first, so the options are sent only once.
        off(readyEventName, null)
        emit(optionsEventName, options)
    })
    openDialogPage(OpenDialogPageOptions("uni:previewImage?readyEventName=$readyEventName&optionsEventName=$optionsEventName", "fade", success = fun(_) {
        // Success means the page opened; it does not wait for the preview to close.
        val res = PreviewImageSuccess("previewImage:ok")
        options.success?.invoke(res)
        options.complete?.invoke(res)
    }, fail = fun(_) {
        // The page never loaded, so nothing will emit the ready event and the listener is dropped
        // here.
        off(readyEventName, null)
        val err = PreviewImageErrorImpl(1101003, UniErrorPreviewImage)
        options.fail?.invoke(err)
        options.complete?.invoke(err)
    }))
}

/**
 * Closes the preview open over the current page; fails when none is open.
 */
val ClosePreviewImage = fun(options: ClosePreviewImageOptions) {
    val fail = fun() {
        val err = PreviewImageErrorImpl(1101002, UniErrorPreviewImage)
        options.fail?.invoke(err)
        options.complete?.invoke(err)
    }
    // Only the top page's dialogs are searched, and the last preview among them is closed.
    val page = getCurrentPages().lastOrNull()?.getDialogPages()?.lastOrNull { it.route == "uni:previewImage" }
    if (page == null) {
        fail()
        return
    }
    closeDialogPage(CloseDialogPageOptions(dialogPage = page, animationType = "fade", success = fun(_) {
        val res = ClosePreviewImageSuccess("closePreviewImage:ok")
        options.success?.invoke(res)
        options.complete?.invoke(res)
    }, fail = fun(_) {
        // A failed close reports the same 1101002 as when no preview is found.
        fail()
    }))
}
