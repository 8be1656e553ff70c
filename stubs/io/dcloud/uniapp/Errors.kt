// Stand-in for the app runtime's error types.
package io.dcloud.uniapp

import io.dcloud.uts.UTSError

interface IUniError {
    var errSubject: String
    var errMsg: String
}

open class UniError() : UTSError(), IUniError {
    override var errSubject: String = ""
    open var errCode: Number = 0
    override var errMsg: String = ""
        set(value) { field = value; message = value }
}

typealias SourceError = UTSError
