/*
 * Re-exports the module's createMapContext function under the io.dcloud.uniapp.extapi package,
 * keeping its signature.
 */
package io.dcloud.uniapp.extapi

import io.dcloud.uniapp.vue.VueComponent
import uts.sdk.modules.DCloudUniMapTencent.MapContext

val createMapContext: (mapId: String, component: VueComponent?) -> MapContext? =
    uts.sdk.modules.DCloudUniMapTencent.createMapContext
