// Stand-in for the DCloudUniPrompt module's showToast (the module is not in the repo): an Android Toast
// over the host's Activity with the title.
package uts.sdk.modules.DCloudUniPrompt

import android.widget.Toast
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSObject

open class ShowToastOptions(
    open var title: String,
    open var duration: Number? = null,
    open var position: String? = null,
) : UTSObject()

fun showToast(options: ShowToastOptions) {
    val activity = UTSAndroid.getUniActivity() ?: return
    val length = if ((options.duration ?: 1500).toDouble() > 2000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
    Toast.makeText(activity, options.title, length).show()
}
