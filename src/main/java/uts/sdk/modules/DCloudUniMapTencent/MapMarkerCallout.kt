/*
 * Describes the text label shown with a map marker: its content, text colour and size, border,
 * background, padding, display mode, alignment and anchor values. Every property is nullable and
 * defaults to null, so a caller sets only the styling it needs, and the constructor copies each
 * argument straight into its property.
 */
package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uts.UTSObject

open class MapMarkerCallout: UTSObject {
    /// 标签内容
    open var content: String? = null
    /// 标签文字颜色
    open var color: String? = null
    /// 标签文字大小
    open var fontSize: Number? = null
    /// 标签边框圆角
    open var borderRadius: Number? = null
    /// 标签边框宽度
    open var borderWidth: Number? = null
    /// 标签边框颜色
    open var borderColor: String? = null
    /// 标签背景色
    open var bgColor: String? = null
    /// 标签文本边缘间距
    open var padding: Number? = null
    /// 标签展示方式
    open var display: String? = null
    /// 标签文本对齐方式 （'left'：左对齐；'right'：右对齐；'center'：居中）
    open var textAlign: String? = null
    /// 经度缩放倍数
    open var anchorX: Number? = null
    /// 纬度缩放倍数
    open var anchorY: Number? = null
    /**
     * All twelve parameters are optional and follow the property order, so named arguments are the
     * practical way to set a single style such as bgColor.
     */
    constructor(content: String? = null, color: String? = null, fontSize: Number? = null, borderRadius: Number? = null, borderWidth: Number? = null, borderColor: String? = null, bgColor: String? = null, padding: Number? = null, display: String? = null, textAlign: String? = null, anchorX: Number? = null, anchorY: Number? = null) : super() {
        this.content = content
        this.color = color
        this.fontSize = fontSize
        this.borderRadius = borderRadius
        this.borderWidth = borderWidth
        this.borderColor = borderColor
        this.bgColor = bgColor
        this.padding = padding
        this.display = display
        this.textAlign = textAlign
        this.anchorX = anchorX
        this.anchorY = anchorY
    }
}
