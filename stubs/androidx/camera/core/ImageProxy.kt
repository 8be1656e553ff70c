// Stand-in for CameraX's ImageProxy (androidx.camera:camera-core), which Maven Central does not serve
// here: a camera frame that the scanner reads as a Bitmap and closes when done.
package androidx.camera.core

import android.graphics.Bitmap

interface ImageProxy : AutoCloseable {
    fun toBitmap(): Bitmap
}
