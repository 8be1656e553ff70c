package uts.sdk.modules.DCloudUniMapTencent.marker

/**
 * The bubble of a marker: colours are ARGB ints, sizes pixels; display true keeps it always shown.
 */
open class CalloutModel {
    open var content: String? = null
    /**
     * Colours default to 0, fully transparent in ARGB, and every size defaults to 0.
     */
    open var color: Int = 0
    open var fontSize: Double = 0.0
    open var borderRadius: Double = 0.0
    open var borderWidth: Double = 0.0
    open var borderColor: Int = 0
    open var bgColor: Int = 0
    open var padding: Double = 0.0
    open var display: Boolean = false
    open var textAlign: String? = null
}
