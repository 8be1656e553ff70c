package uts.sdk.modules.DCloudUniScanCode

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject
import uts.sdk.modules.DCloudUniCamera.BarcodeInformation

/**
 * A tappable tip over one code of a frozen frame: the code's area and what was decoded there.
 */
open class Marker (
    left: Number,
    top: Number,
    width: Number,
    height: Number,
    information: BarcodeInformation? = null,
) : UTSObject() {
    @JsonNotNull
    open var left: Number = left;
    @JsonNotNull
    open var top: Number = top;
    @JsonNotNull
    open var width: Number = width;
    @JsonNotNull
    open var height: Number = height;
    open var information: BarcodeInformation? = null;
    /**
     * init runs after the null initializer above, so the constructor's information is what the
     * property ends up holding.
     */
    init {
        this.information = information;
    }
}
