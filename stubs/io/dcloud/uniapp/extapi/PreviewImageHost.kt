// Stand-in for the app runtime's entries of downloadFile, saveImageToPhotosAlbum (handed to the
// module stand-ins), getSystemInfoSync (from the host's Activity) and createSelectorQuery.
package io.dcloud.uniapp.extapi

import io.dcloud.uniapp.framework.extapi.SelectorQuery
import uts.sdk.modules.DCloudUniGetSystemInfo.GetSystemInfoResult
import uts.sdk.modules.DCloudUniMedia.SaveImageToPhotosAlbumOptions
import uts.sdk.modules.DCloudUniNetwork.DownloadFileOptions

fun downloadFile(options: DownloadFileOptions) = uts.sdk.modules.DCloudUniNetwork.downloadFile(options)

fun saveImageToPhotosAlbum(options: SaveImageToPhotosAlbumOptions) = uts.sdk.modules.DCloudUniMedia.saveImageToPhotosAlbum(options)

/**
 * Sets only appLanguage; the runtime fills every system field.
 */
fun getSystemInfoSync(): GetSystemInfoResult = GetSystemInfoResult(appLanguage = getAppBaseInfo().appLanguage ?: "en")

fun createSelectorQuery(): SelectorQuery = SelectorQuery()
