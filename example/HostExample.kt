// The host example: the part of the app runtime that starts the modules. A host Activity hands itself to
// the runtime stand-in, registers every module in the build and prints what it registered.
// Run with: mvn -q -Pexample test
import android.app.Activity
import com.hjq.permissions.XXPermissions
import io.dcloud.uniapp.framework.routes
import io.dcloud.uniapp.vue.globalComponents
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uts.UTSAndroid
import uts.sdk.modules.DCloudUniActionSheet.UniActionSheetExtApiPagesRegister
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uts.sdk.modules.DCloudUniModal.UniModalExtApiPagesRegister
import uts.sdk.modules.DCloudUniCamera.UniCameraElement
import uts.sdk.modules.DCloudUniScanCode.UniScanCodeExtApiPagesRegister
import uts.sdk.modules.DCloudUniRichText.UniRichTextComponentClass
import uts.sdk.modules.DCloudUniWebView.UniWebViewComponentClass
import uts.sdk.modules.DCloudUniPicker.UniPickerComponentClass
import uts.sdk.modules.DCloudUniPicker.UniPickerExtApiPagesRegister
import uts.sdk.modules.DCloudUniLivePlayer.UniLivePlayerComponentClass
import uts.sdk.modules.DCloudUniLoading.UniLoadingComponentClass
import uts.sdk.modules.DCloudUniVideo.UniVideoComponentClass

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
        UniActionSheetExtApiPagesRegister().register()
        println("APIs: requestSystemPermission, login, getUserInfo, showActionSheet")
        println("routes registered: ${routes.keys}")
        println("components registered: ${globalComponents.keys}")
        globalComponents["map"] = uts.sdk.modules.DCloudUniMapTencent.UniMapComponentClass
        println("APIs: requestSystemPermission, login, getUserInfo, createMapContext")
        println("components: ${globalComponents.keys.sorted()}")
        println("oauth providers registered: ${UTSAndroid.providers["oauth"]?.keys ?: "none"}")
        UniModalExtApiPagesRegister().register()
        println("API: showModal; route: uni:uniModal -> ${routes["uni:uniModal"]?.component?.cls?.simpleName}")
        // The <camera> element that the scanCode page uses (the camera module is a stand-in)
        UniSDKEngine.registerUniComponent("camera", UniCameraElement::class.java, UniCameraElement::class.java)
        UniScanCodeExtApiPagesRegister().register()
        println("APIs: scanCode")
        println("routes: ${routes.keys}")
        println("elements: ${UniSDKEngine.elementClasses.keys}")
        globalComponents["web-view"] = UniWebViewComponentClass
        globalComponents["rich-text"] = UniRichTextComponentClass
        println("components: ${globalComponents.keys.sorted()}")
        UniPickerExtApiPagesRegister().register()
        globalComponents["picker"] = UniPickerComponentClass
        println("routes: ${routes.keys}")
        println("components: ${globalComponents.keys}")
        globalComponents["live-player"] = UniLivePlayerComponentClass
        globalComponents["loading"] = UniLoadingComponentClass
        println("components: ${globalComponents.keys.sorted()}")
        globalComponents["video"] = UniVideoComponentClass
        println("API: createVideoContext; components: ${globalComponents.keys.sorted()}")
    }
}
