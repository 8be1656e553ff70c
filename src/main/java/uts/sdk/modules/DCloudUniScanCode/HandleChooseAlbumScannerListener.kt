/*
 * Handles the result of scanning a picked image: it emits the first decoded barcode through
 * emitSuccess, or on failure either shows the picked image or reports the error. When nothing is
 * found, camera frame delivery is turned off and the image-preview element is pointed at filePath.
 * Any other failure emits the caller's fail event, then runs cancelAnimation and closeDialogPage.
 */
package uts.sdk.modules.DCloudUniScanCode

import io.dcloud.uniapp.extapi.`$emit` as emit
import io.dcloud.uniapp.extapi.createCameraContext
import io.dcloud.uniapp.runtime.UniPage
import io.dcloud.uniapp.vue.Ref
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uO
import io.dcloud.uts.numberEquals

import uts.sdk.modules.DCloudUniCamera.AndroidScannerListener
import uts.sdk.modules.DCloudUniCamera.BarcodeInformation
import uts.sdk.modules.DCloudUniCamera.ScreenShot

class HandleChooseAlbumScannerListener(
    private val emitSuccess: (infoArray: BarcodeInformation) -> Unit,
    private val isShowImagePreview: Ref<Boolean>,
    private val page: UniPage,
    private val filePath: String,
    private val failEventName: Ref<String>,
    private val cancelAnimation: () -> Unit,
    private val closeDialogPage: () -> Unit,
) : AndroidScannerListener {
    override fun onScanSuccess(barcodeInformation: UTSArray<BarcodeInformation>, screenShot: ScreenShot?) {
        // An empty result list emits nothing; when several codes are found, only the first is
        // passed on.
        if (numberEquals(barcodeInformation.length, 0)) {
            return;
        }
        emitSuccess(barcodeInformation.get(0));
    }

    override fun onScanFailure(error: String) {
        // Nothing found in the picked image: stop the camera frame analysis and show the image instead
        if (error == "no barcode found") {
            val cameraContext = createCameraContext();
            cameraContext?.offAndroidCameraOriginalFrame();
            isShowImagePreview.value = true;
            // If no element has the id image-preview, the preview flag is still set but no source
            // is assigned.
            val imageElement = page.getElementById("image-preview")
            imageElement?.setAttribute("src", filePath)
            return;
        }
        // Any other error string goes out as errMsg on the event named by failEventName's current
        // value, before the animation is cancelled and the dialog is closed.
        emit(failEventName.value, _uO("errMsg" to error))
        cancelAnimation();
        closeDialogPage();
    }

    override fun needZoom() {

    }

    override fun onLight(light: Boolean) {
    }
}
