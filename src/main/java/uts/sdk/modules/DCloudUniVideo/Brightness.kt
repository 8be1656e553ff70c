package uts.sdk.modules.DCloudUniVideo

import android.provider.Settings
import io.dcloud.uts.UTSAndroid

/**
 * The brightness of the app's window, 0..1. Until the window sets its own, the system's setting is
 * read; writing sets the window's own brightness.
 */
open class Brightness {
    open var brightness: Number
        get() {
            val activity = UTSAndroid.getUniActivity() ?: return 0
            val own = activity.window.attributes.screenBrightness
            // A negative screenBrightness means the window follows the system, so the system
            // setting is read instead.
            if (own >= 0) {
                return own
            }
            val system = Settings.System.getInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255)
            // The system setting runs 0..255, e.g. 128 gives about 0.5; 255 is used when it cannot
            // be read.
            return system / 255f
        }
        set(value) {
            val activity = UTSAndroid.getUniActivity() ?: return
            val attributes = activity.window.attributes
            // Clamped to 0..1, so a negative value cannot hand the window back to the system
            // setting.
            attributes.screenBrightness = value.toFloat().coerceIn(0f, 1f)
            activity.window.attributes = attributes
        }
}
