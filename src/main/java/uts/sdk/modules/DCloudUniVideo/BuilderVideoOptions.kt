package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * The source and poster a native video starts with.
 */
open class BuilderVideoOptions (
    @JsonNotNull
    open var src: String,
    open var poster: String? = null,
) : UTSObject()

/**
 * What the component hands to the native side: the options, the props the player takes once it is
 * ready (null keeps the player's own value), and the seed that names this instance's events.
 */
open class BuilderVideoParams (
    @JsonNotNull
    open var options: BuilderVideoOptions,
    open var muted: Boolean? = null,
    open var autoplay: Boolean? = null,
    open var objectFit: String? = null,
    open var loop: Boolean? = null,
    @JsonNotNull
    open var eventSeed: Number,
) : UTSObject()
