/*
 * Handles live camera frame analysis during a scan. When several codes come with a screenshot, it
 * stops frame delivery and shows a selection view. Otherwise it emits the first code. It raises
 * the zoom when asked and shows or hides the light control. Zoom and flash state live in Refs
 * shared with the page, so this listener and the page see the same values.
 */
package uts.sdk.modules.DCloudUniScanCode

import io.dcloud.uniapp.vue.Ref
import io.dcloud.uts.Math
import io.dcloud.uts.UTSArray
import io.dcloud.uts.compareTo
import io.dcloud.uts.numberEquals
import io.dcloud.uts.times

import uts.sdk.modules.DCloudUniCamera.AndroidScannerListener
import uts.sdk.modules.DCloudUniCamera.BarcodeInformation
import uts.sdk.modules.DCloudUniCamera.CameraContext
import uts.sdk.modules.DCloudUniCamera.CameraContextSetZoomOptions
import uts.sdk.modules.DCloudUniCamera.ScreenShot

class StartAnalysisScannerListener(
    private val isShowSelectionView: Ref<Boolean>,
    private val context: CameraContext?,
    private val showSelectionViewFromVideoFrame: (videoFrame: UTSArray<BarcodeInformation>, screenShot: ScreenShot) -> Unit,
    private val emitSuccess: (infoArray: BarcodeInformation) -> Unit,
    private val currentZoom: Ref<Number>,
    private val maxZoom: Ref<Number>,
    private val flash : Ref<String>,
    private val isShowLight: Ref<Boolean>
) : AndroidScannerListener {
    override fun onScanSuccess(
        barcodeInformation: UTSArray<BarcodeInformation>,
        screenShot: ScreenShot?
    ) {
        // This branch runs only while the selection view is hidden; once the view is shown,
        // further multi-code results emit the first code.
        if (barcodeInformation.length > 1 && screenShot != null) {
            if (isShowSelectionView.value == false) {
                context?.offAndroidCameraOriginalFrame();
                showSelectionViewFromVideoFrame(barcodeInformation, screenShot);
                return
            }
        }
        if (numberEquals(barcodeInformation.length, 0)) {
            return;
        }
        emitSuccess(barcodeInformation.get(0));
    }

    /**
     * Failures during live analysis are ignored, and scanning goes on.
     */
    override fun onScanFailure(error: String) {

    }

    override fun needZoom() {
        // Zoom in step by step, capped at the camera's maximum
        val targetZoom = Math.min(currentZoom.value * 1.2, maxZoom.value)
        context?.setZoom(CameraContextSetZoomOptions(
            targetZoom, fun(_result) {
                // currentZoom is updated only in this callback, so calls made before it runs
                // compute from the old value.
                currentZoom.value = targetZoom
            }));
    }

    override fun onLight(light: Boolean) {
        // While the flash is in torch mode, light hints do not change the light control.
        if(flash.value == "torch"){
            return;
        }
        isShowLight.value = light
    }
}
