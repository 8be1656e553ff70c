// Stand-in for the app runtime's device, app, window and theme APIs (getDeviceInfo, getAppBaseInfo,
// getWindowInfo, onAppThemeChange, onOsThemeChange), read from the host's Activity.
package io.dcloud.uniapp.extapi

import android.content.res.Configuration
import io.dcloud.uts.UTSAndroid
import uts.sdk.modules.DCloudUniGetAppBaseInfo.GetAppBaseInfoOptions
import uts.sdk.modules.DCloudUniGetAppBaseInfo.GetAppBaseInfoResult
import uts.sdk.modules.DCloudUniGetDeviceInfo.GetDeviceInfoOptions
import uts.sdk.modules.DCloudUniGetDeviceInfo.GetDeviceInfoResult
import uts.sdk.modules.DCloudUniGetSystemInfo.GetWindowInfoResult
import uts.sdk.modules.DCloudUniTheme.AppThemeChangeResult
import uts.sdk.modules.DCloudUniTheme.OsThemeChangeResult

private fun configuration(): Configuration? = UTSAndroid.getUniActivity()?.resources?.configuration

private fun osLanguage(): String? = configuration()?.locales?.get(0)?.toLanguageTag()

private fun osTheme(): String? = configuration()?.let {
    if (it.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) "dark" else "light"
}

/**
 * Only language, theme and pixel ratio are set; the runtime also reports brand, model and other
 * device fields.
 */
fun getDeviceInfo(options: GetDeviceInfoOptions?): GetDeviceInfoResult =
    GetDeviceInfoResult(osLanguage = osLanguage(), osTheme = osTheme(), devicePixelRatio = UTSAndroid.getUniActivity()?.resources?.displayMetrics?.density)

fun getAppBaseInfo(options: GetAppBaseInfoOptions? = null): GetAppBaseInfoResult =
    osLanguage().let { GetAppBaseInfoResult(language = it, appLanguage = it, appTheme = "auto") }

fun getWindowInfo(): GetWindowInfoResult {
    val res = UTSAndroid.getUniActivity()?.resources
    val density = res?.displayMetrics?.density ?: 1f
    val statusBarId = res?.getIdentifier("status_bar_height", "dimen", "android") ?: 0
    val statusBarHeight = if (statusBarId != 0) res!!.getDimensionPixelSize(statusBarId) / density else 0f
    return GetWindowInfoResult(density, statusBarHeight)
}

// The host never changes the app or OS theme, so a theme listener is given its id and never called;
// nothing is held, so taking one off has nothing to release.
private var appThemeListeners = 0
private var osThemeListeners = 0

fun onAppThemeChange(callback: (AppThemeChangeResult) -> Unit): Number = ++appThemeListeners

fun offAppThemeChange(id: Number) {}

fun onOsThemeChange(callback: (OsThemeChangeResult) -> Unit): Number = ++osThemeListeners

fun offOsThemeChange(id: Number) {}
