// The host example: the part of the app runtime that starts the modules. A host Activity hands itself to
// the runtime stand-in, registers every module in the build and prints what it registered.
// Run with: mvn -q -Pexample test
import android.app.Activity
import com.hjq.permissions.XXPermissions
import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.framework.routes
import io.dcloud.uniapp.vue.globalComponents
import io.dcloud.uts.UTSAndroid
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uts.sdk.modules.DCloudUniActionSheet.UniActionSheetExtApiPagesRegister
import uts.sdk.modules.DCloudUniCamera.UniCameraElement
import uts.sdk.modules.DCloudUniLivePlayer.UniLivePlayerComponentClass
import uts.sdk.modules.DCloudUniLoading.UniLoadingComponentClass
import uts.sdk.modules.DCloudUniMapTencent.UniMapComponentClass
import uts.sdk.modules.DCloudUniModal.UniModalExtApiPagesRegister
import uts.sdk.modules.DCloudUniPicker.UniPickerComponentClass
import uts.sdk.modules.DCloudUniPicker.UniPickerExtApiPagesRegister
import uts.sdk.modules.DCloudUniPreviewImage.UniPreviewImageExtApiPagesRegister
import uts.sdk.modules.DCloudUniRichText.UniRichTextComponentClass
import uts.sdk.modules.DCloudUniScanCode.UniScanCodeExtApiPagesRegister
import uts.sdk.modules.DCloudUniVerify.UniVerifyExtApiPagesRegister
import uts.sdk.modules.DCloudUniVideo.UniVideoComponentClass
import uts.sdk.modules.DCloudUniWebView.UniWebViewComponentClass

class HostActivity : Activity() {
    /**
     * Forwards every permission result to XXPermissions so that requests it started from this
     * Activity receive their answer.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        XXPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }
}

@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun start() {
        // setup() moves the Activity through create, start and resume before it is handed to the
        // runtime.
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The host Activity is set before anything below is registered.
        UTSAndroid.setUniActivity(activity)
        println("host activity: ${activity.javaClass.simpleName}")
        // System pages
        UniActionSheetExtApiPagesRegister().register()
        UniModalExtApiPagesRegister().register()
        UniScanCodeExtApiPagesRegister().register()
        // picker registers twice: here as a system page and below as the "picker" component tag.
        UniPickerExtApiPagesRegister().register()
        UniPreviewImageExtApiPagesRegister().register()
        UniVerifyExtApiPagesRegister().register()
        // Components, by tag
        globalComponents["web-view"] = UniWebViewComponentClass
        globalComponents["rich-text"] = UniRichTextComponentClass
        globalComponents["picker"] = UniPickerComponentClass
        globalComponents["live-player"] = UniLivePlayerComponentClass
        globalComponents["loading"] = UniLoadingComponentClass
        globalComponents["map"] = UniMapComponentClass
        globalComponents["video"] = UniVideoComponentClass
        // The <camera> element that the scanCode page uses (the camera module is a stand-in)
        UniSDKEngine.registerUniComponent("camera", UniCameraElement::class.java, UniCameraElement::class.java)
        // Keys are sorted so the printout does not depend on map order.
        println("routes: ${routes.keys.sorted()}")
        println("components: ${globalComponents.keys.sorted()}")
        println("native elements: ${UniSDKEngine.elementClasses.keys.sorted()}")
        // Prints "none" when no "oauth" provider map is registered.
        println("oauth providers: ${UTSAndroid.providers["oauth"]?.keys ?: "none"}")
    }
}
