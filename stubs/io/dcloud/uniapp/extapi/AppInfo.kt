// Stand-in for the app runtime's getAppBaseInfo and getWindowInfo: read from the host Activity's
// configuration and display metrics.
package io.dcloud.uniapp.extapi

import io.dcloud.uts.UTSAndroid

open class GetAppBaseInfoOptions(open var filter: io.dcloud.uts.UTSArray<String>? = null)
open class GetAppBaseInfoResult(open var language: String? = null, open var appLanguage: String? = null)
open class GetWindowInfoResult(open var pixelRatio: Number)

/** The app follows the system language, so both are the Activity's locale, e.g. "en-US". */
fun getAppBaseInfo(options: GetAppBaseInfoOptions? = null): GetAppBaseInfoResult {
    val tag = UTSAndroid.getUniActivity()?.resources?.configuration?.locales?.get(0)?.toLanguageTag()
    return GetAppBaseInfoResult(language = tag, appLanguage = tag)
}

fun getWindowInfo(): GetWindowInfoResult = GetWindowInfoResult(UTSAndroid.getUniActivity()?.resources?.displayMetrics?.density ?: 1)
