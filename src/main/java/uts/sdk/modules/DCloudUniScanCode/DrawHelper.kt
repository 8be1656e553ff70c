package uts.sdk.modules.DCloudUniScanCode

import android.graphics.Bitmap
import android.widget.ImageView

object DrawHelper {
    /** Shows the frozen frame in the image view, filling it as the camera preview did. */
    fun drawImageWithBitmap(imageView: ImageView, bitmap: Bitmap) {
        // CENTER_CROP keeps the aspect ratio and crops whatever overflows, so the frame covers the
        // whole view.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageBitmap(bitmap)
    }
}
