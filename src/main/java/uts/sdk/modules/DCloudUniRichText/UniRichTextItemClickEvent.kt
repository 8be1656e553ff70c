package uts.sdk.modules.DCloudUniRichText

import io.dcloud.uniapp.runtime.UniCustomEvent

/**
 * The itemclick event of <rich-text>: the clicked image's src or link's href.
 */
open class UniRichTextItemClickEvent : UniCustomEvent<UniRichTextItemClickEventDetail> {
    /**
     * type is passed through unchanged, so the caller chooses the event name.
     */
    constructor(type: String, detail: UniRichTextItemClickEventDetail) : super(type, detail) {
    }
}
