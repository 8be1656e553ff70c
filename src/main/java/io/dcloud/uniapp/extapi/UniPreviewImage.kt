package io.dcloud.uniapp.extapi

import uts.sdk.modules.DCloudUniPreviewImage.ClosePreviewImage
import uts.sdk.modules.DCloudUniPreviewImage.ClosePreviewImageOptions
import uts.sdk.modules.DCloudUniPreviewImage.PreviewImage
import uts.sdk.modules.DCloudUniPreviewImage.PreviewImageOptions

/**
 * 模块 文件预览PreviewImage
 */
val previewImage: (options: PreviewImageOptions) -> Unit = PreviewImage
/**
 * 模块 文件预览ClosePreviewImage
 */
val closePreviewImage: (options: ClosePreviewImageOptions) -> Unit = ClosePreviewImage
