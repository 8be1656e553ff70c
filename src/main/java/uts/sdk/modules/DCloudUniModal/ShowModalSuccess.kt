package uts.sdk.modules.DCloudUniModal

/**
 * Result of showModal's success callback: which button was tapped, and the typed text when the
 * modal was editable.
 */
interface ShowModalSuccess {
    var errMsg: String
    /**
     * Null unless the modal was editable, then the input's text.
     */
    var content: String?
    var cancel: Boolean
    /**
     * Always the opposite of cancel.
     */
    var confirm: Boolean
}
