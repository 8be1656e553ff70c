// Stand-in for the app runtime's showToast: an Android Toast on the host's Activity.
package io.dcloud.uniapp.extapi

import android.widget.Toast
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts._uO
import uts.sdk.modules.DCloudUniPrompt.ShowToastOptions

fun showToast(options: ShowToastOptions) {
    val context = UTSAndroid.getUniActivity() ?: UTSAndroid.getAppContext()
    if (context == null) {
        val err = _uO("errMsg" to "showToast:fail no activity")
        options.fail?.invoke(err)
        options.complete?.invoke(err)
        return
    }
    // In this stub the duration only chooses Android's short or long toast (long above 2000 ms),
    // unlike the runtime, which shows the toast for the given duration.
    val long = (options.duration?.toDouble() ?: 1500.0) > 2000.0
    Toast.makeText(context, options.title, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    val ok = _uO("errMsg" to "showToast:ok")
    options.success?.invoke(ok)
    options.complete?.invoke(ok)
}
