// Stand-in for the app runtime's native rich-text element event (the host's "rich-text-native" element).
package io.dcloud.uniapp.runtime

open class UniNativeRichTextItemClickEventDetail(open var src: String? = null, open var href: String? = null)

open class UniNativeRichTextItemClickEvent(type: String, override var detail: UniNativeRichTextItemClickEventDetail) :
    UniCustomEvent<UniNativeRichTextItemClickEventDetail>(type, detail)
