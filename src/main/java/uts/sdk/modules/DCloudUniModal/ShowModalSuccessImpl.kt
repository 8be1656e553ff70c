/*
 * Holds the outcome of a finished modal; init copies the constructor values into the
 * ShowModalSuccess fields, with errMsg defaulting to "showModal:ok" and content to null.
 */
package uts.sdk.modules.DCloudUniModal

import io.dcloud.uts.*
import kotlin.properties.Delegates

open class ShowModalSuccessImpl(cancel:boolean, confirm:boolean, content: string? = null, errMsg: string = "showModal:ok") : ShowModalSuccess {
    open override lateinit var errMsg: string
    open override var content: string? = null
    /**
     * Delegates.notNull throws if read before assignment, but init always sets both flags.
     */
    open override var cancel: boolean by Delegates.notNull()
    open override var confirm: boolean by Delegates.notNull()
    init {
        this.errMsg = errMsg
        this.content = content
        this.cancel = cancel
        this.confirm = confirm
    }
}
