package uts.sdk.modules.DCloudUniMapTencent

import io.dcloud.uniapp.UniError

/**
 * Takes its message from MapUniErrors; a code with no entry gets an empty errMsg.
 */
open class MapContextFailImpl(errCode:Number):UniError(),MapContextFail{
    /**
     * Declared lateinit because the init block assigns it; any new constructor path must set it
     * before use.
     */
    override lateinit var errCode: Number

    init {
        errSubject=UniMapErrorSubject
        this.errCode=errCode
        errMsg = MapUniErrors[errCode] ?: ""
    }
}
