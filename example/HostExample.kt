// The host example: the part of the app runtime that starts the modules. A host Activity hands itself to
// the runtime stand-in, registers every module in the build and prints what it registered.
// Run with: mvn -q -Pexample test
import android.app.Activity
import com.hjq.permissions.XXPermissions
import io.dcloud.uniapp.vue.globalComponents
import io.dcloud.uts.UTSAndroid
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

class HostActivity : Activity() {
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        XXPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }
}

@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        UTSAndroid.setUniActivity(activity)
        println("host activity: ${activity.javaClass.simpleName}")
        globalComponents["map"] = uts.sdk.modules.DCloudUniMapTencent.UniMapComponentClass
        println("APIs: requestSystemPermission, login, getUserInfo, createMapContext")
        println("components: ${globalComponents.keys.sorted()}")
        println("oauth providers registered: ${UTSAndroid.providers["oauth"]?.keys ?: "none"}")
    }
}
