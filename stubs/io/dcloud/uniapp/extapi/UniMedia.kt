// Stand-in for the app runtime's chooseImage entry: hands the call to the DCloudUniMedia stand-in.
package io.dcloud.uniapp.extapi

import uts.sdk.modules.DCloudUniMedia.ChooseImageOptions

fun chooseImage(options: ChooseImageOptions) = uts.sdk.modules.DCloudUniMedia.chooseImage(options)
