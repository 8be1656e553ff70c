package uts.sdk.modules.DCloudUniLoading

import io.dcloud.uniapp.runtime.INodeData
import io.dcloud.uniapp.runtime.PageNode
import io.dcloud.uniapp.runtime.UniViewElementImpl

/**
 * The uni-loading-element: the outer element of <loading>; its native-view child holds the
 * ProgressBar that NativeLoading binds.
 */
open class UniLoadingElement : UniViewElementImpl {
	constructor(data: INodeData, pageNode: PageNode) : super(data, pageNode) {
	}

	/**
	 * Both tagName and nodeName are upper case.
	 */
	override var tagName: String = "LOADING"

	override var nodeName: String = "LOADING"

	override fun clone(): Any {
		return super.clone()
	}
}
