package uts.sdk.modules.DCloudUniModal

import io.dcloud.uniapp.UniError
import io.dcloud.uts.UTSObject

/**
 * What the modal page shows, and the callbacks that receive the tapped button.
 */
open class ShowModalOptions (
    title: String? = null,
    content: String? = null,
    showCancel: Boolean? = null,
    cancelText: String? = null,
    cancelColor: String? = null,
    confirmText: String? = null,
    confirmColor: String? = null,
    editable: Boolean? = null,
    placeholderText: String? = null,
    success: ((result: ShowModalSuccess) -> Unit)? = null,
    fail: ((result: UniError) -> Unit)? = null,
    complete: ((result: Any) -> Unit)? = null
): UTSObject() {
    open var title: String? = null;
    /**
     * Shown as text, or as the input's starting value when editable is true.
     */
    open var content: String? = null;
    /**
     * The cancel button is shown unless this is false.
     */
    open var showCancel: Boolean? = null;
    open var cancelText: String? = null;
    open var cancelColor: String? = null;
    open var confirmText: String? = null;
    open var confirmColor: String? = null;
    open var editable: Boolean? = null;
    open var placeholderText: String? = null;
    /**
     * Gets which button was tapped; content carries the typed text only for an editable modal.
     */
    open var success: ((result: ShowModalSuccess) -> Unit)? = null;
    /**
     * Called when the modal page cannot be opened (no page is open, or the route is not registered).
     */
    open var fail: ((result: UniError) -> Unit)? = null;
    open var complete: ((result: Any) -> Unit)? = null;
    /**
     * The constructor parameters share the properties' names, so each one must be copied here; a
     * property left out of this block stays null whatever the caller passed.
     */
    init {
        this.title = title;
        this.content = content;
        this.showCancel = showCancel;
        this.cancelText = cancelText;
        this.cancelColor = cancelColor;
        this.confirmText = confirmText;
        this.confirmColor = confirmColor;
        this.editable = editable;
        this.placeholderText = placeholderText;
        this.success = success;
        this.fail = fail;
        this.complete = complete;
    }
}
