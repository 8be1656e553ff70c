/*
 * Tests requestSystemPermission on a bare Robolectric Activity that is set as the uni activity
 * through UTSAndroid. The request helper records the name of each callback in order and keeps the
 * last success or fail value. Permissions that are already granted are set through Robolectric's
 * application shadow. Permissions that still have to be asked for are answered by handing
 * XXPermissions the request Robolectric captured, together with result codes. Entries starting
 * with "ohos." are dropped before anything is requested, and the test expects a fail when nothing
 * is left.
 */
package uts.sdk.modules

import android.Manifest
import android.app.Activity
import com.hjq.permissions.XXPermissions
import io.dcloud.uniapp.extapi.requestSystemPermission
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts._uA
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uts.sdk.modules.DCloudUniRequestSystemPermission.RequestSystemPermissionFail
import uts.sdk.modules.DCloudUniRequestSystemPermission.RequestSystemPermissionOptions
import uts.sdk.modules.DCloudUniRequestSystemPermission.RequestSystemPermissionSuccess

@RunWith(RobolectricTestRunner::class)
class RequestSystemPermissionTest {
    private lateinit var activity: Activity
    private val calls = ArrayList<String>()
    private var success: RequestSystemPermissionSuccess? = null
    private var fail: RequestSystemPermissionFail? = null

    @Before
    fun start() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UTSAndroid.setUniActivity(activity)
    }

    /**
     * Each callback adds its name, so the order of success, fail and complete can be compared as a
     * list.
     */
    private fun request(vararg permissions: String) = requestSystemPermission(RequestSystemPermissionOptions(
        _uA(*permissions),
        success = { calls.add("success"); success = it },
        fail = { calls.add("fail"); fail = it },
        complete = { calls.add("complete") }
    ))

    @Test
    fun grantedPermissionsGiveSuccessAndOhosEntriesAreDropped() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // Camera is already granted and the ohos entry is dropped, so success and complete run at
        // once, with no system request to answer.
        request(Manifest.permission.CAMERA, "ohos.permission.CAMERA")
        assertEquals(listOf("success", "complete"), calls)
        assertEquals(listOf(Manifest.permission.CAMERA), success!!.grantedList)
        assertEquals(0, success!!.deniedList.size)
    }

    @Test
    fun deniedPermissionComesBackInDeniedAndDoNotAskAgainLists() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Record audio is not granted, so a system request is made, and it includes the already
        // granted camera as well.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        // The codes follow PackageManager: 0 is granted and -1 is denied, so camera is granted and
        // record audio is denied.
        XXPermissions.onRequestPermissionsResult(activity, asked.requestCode, asked.requestedPermissions, intArrayOf(0, -1))
        assertEquals(listOf("success", "complete"), calls)
        assertEquals(listOf(Manifest.permission.CAMERA), success!!.grantedList)
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), success!!.deniedList)
        // No rationale was set for record audio, so the denial is also listed as do-not-ask-again.
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), success!!.doNotAskAgainList)
        // Checks the names of the last five permission events UTSAndroid recorded during the
        // request.
        assertEquals(listOf("request", "complete", "confirm", "complete", "complete"), UTSAndroid.permissionEvents.map { it.first }.takeLast(5))
    }

    @Test
    fun deniedPermissionWithRationaleMayBeAskedAgain() {
        // With a rationale to show, a denial may still be asked for again, so doNotAskAgainList
        // stays empty.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true)
        request(Manifest.permission.RECORD_AUDIO)
        val asked = shadowOf(activity).lastRequestedPermission
        XXPermissions.onRequestPermissionsResult(activity, asked.requestCode, asked.requestedPermissions, intArrayOf(-1))
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), success!!.deniedList)
        assertEquals(0, success!!.doNotAskAgainList.size)
    }

    @Test
    fun emptyListAfterDroppingOhosEntriesFails() {
        // Only an ohos entry is given; after it is dropped the list is empty, so the request fails
        // with 1560601.
        request("ohos.permission.CAMERA")
        assertEquals(listOf("fail", "complete"), calls)
        assertEquals(1560601, fail!!.errCode)
        assertEquals("requestSystemPermission:fail permission is empty", fail!!.errMsg)
    }
}
