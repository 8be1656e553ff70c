// Stand-in for the app runtime's setKeepScreenOn: keeps the host Activity's screen on (FLAG_KEEP_SCREEN_ON)
// or lets it go off again.
package io.dcloud.uniapp.extapi

import android.view.WindowManager
import io.dcloud.uts.UTSAndroid
import uts.sdk.modules.DCloudUniScreenBrightness.SetKeepScreenOnOptions

fun setKeepScreenOn(options: SetKeepScreenOnOptions) {
    val window = UTSAndroid.getUniActivity()?.window ?: return
    if (options.keepScreenOn) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}
