package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.runtime.UniElement
import io.dcloud.uts.Math

/** The element type the setup's tree walk takes. */
typealias Element = UniElement

/** JavaScript's Math.floor, as the setup's formatTime calls it. */
internal fun floor(x: Number): Number = Math.floor(x)

/** True for a value that is neither null nor undefined (both are null here). */
internal fun isNotNullOrUndefined(value: Any?): Boolean = value != null
