/*
 * Declares the mutable properties of a rich text component, with nodes typed as Any.
 */
package uts.sdk.modules.DCloudUniRichText

interface RichTextProps {
    var nodes: Any
    var mode: String
    var selectable: Boolean
    var userSelect: Boolean
    var selectionHandleColor: String
    var selectionBackgroundColor: String
}
