/*
 * Defines an open view element subclass that passes its node data and page node unchanged to the
 * base class.
 */
package uts.sdk.modules.DCloudUniLivePlayer

import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.runtime.UniViewElementImpl

open class UniLivePlayerElement(data: INodeData, pageNode: PageNode): UniViewElementImpl(data, pageNode) {
    /**
     * Returns the base class's clone result unchanged, typed as Any.
     */
    override public fun clone(): Any {
        return super.clone()
    }
}
