package uts.sdk.modules.DCloudUniMapTencent.control

/**
 * An icon fixed on the map view; a tap on it reports its id when it is clickable.
 */
open class Control(open var position: Position, open var iconPath: String) {
    /**
     * Both stay null until set; the constructor takes only position and icon.
     */
    open var id: Int? = null
    open var clickable: Boolean? = null
}
