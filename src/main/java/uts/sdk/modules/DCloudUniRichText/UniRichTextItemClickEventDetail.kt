/*
 * Carries the optional src and href of a clicked item, and both default to null.
 */
package uts.sdk.modules.DCloudUniRichText

import io.dcloud.uts.UTSObject

open class UniRichTextItemClickEventDetail : UTSObject {
    open var src: String? = null
    open var href: String? = null
    constructor(src: String? = null, href: String? = null) : super() {
        this.src = src
        this.href = href
    }
}
