// Stand-in for the app runtime's built-in <checkbox>: no drawing; a tap toggles its "checked" attribute.
package io.dcloud.uniapp.runtime

open class UniCheckboxElement(data: INodeData, pageNode: PageNode) : UniViewElementImpl(data, pageNode) {
    init {
        addEventListener("click", fun(_: UniPointerEvent) { setAttribute("checked", getAttribute("checked") != true) })
    }
}
