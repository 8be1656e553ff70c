/*
 * Runs client-side database commands through a cloud function and turns the replies into typed
 * results. A Stages object holds a chain of stages (method and parameter pairs) and the client
 * that sends them. Each send method goes through _send, which packs either that chain or a batch
 * of commands, calls the function, checks the error code and stores any refreshed token. The send
 * method then builds its result type and emits a response event for both results and errors. A
 * client must be set before any send.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts._uO
import io.dcloud.uts.numberEquals
import io.dcloud.uts.utsArrayOf

open class Stages {
    private var _stages: UTSArray<Stage>
    /**
     * Chooses the outer key in toJSON: "$newDb" when true, "$db" otherwise.
     */
    private var _isNew: Boolean = false
    /**
     * When null, _send throws a SYSTEM_ERROR before any request is made.
     */
    private var _client: UniCloudUnified? = null
    constructor(stages: UTSArray<Stage> = utsArrayOf<Stage>(), isNew: Boolean = false, client: UniCloudUnified? = null) {
        this._stages = stages
        this._isNew = isNew
        this._client = client
    }
    open fun push(stage: Stage): Stages {
        // Builds a new Stages instead of changing this one, and passes the same isNew flag and
        // client along, so stages can be chained call after call.
        return Stages(stages = _stages.concat(stage), isNew = _isNew, client = _client)
    }
    open fun toJSON(): UTSJSONObject {
        val stages = utsArrayOf<UTSJSONObject>()
        // Each stage becomes {"$method", "$param"}, in order; for example, two stages with _isNew
        // false give {"$db": [stage1, stage2]}.
        _stages.forEach(fun(item){
            stages.push(_uO("\$method" to item.`$method`, "\$param" to item.`$param`))
        }
        )
        if (_isNew) {
            return _uO("\$newDb" to stages)
        }
        return _uO("\$db" to stages)
    }
    private fun _emitResponse(content: Any) {
        (_client!!).responseEventEmitter.emit("response", UniCloudResponseEvent("clientdb", "", content))
    }
    // 一次发送多条命令，按条返回子结果
    open fun sendMultiSend(multiCommand: UTSArray<UTSJSONObject>): UTSPromise<UniCloudDBMultiSendResult> {
        // Sends the multiCommand list rather than this object's stages; the reply's dataList holds
        // one entry per command.
        return this._send(_uO("multiCommand" to multiCommand)).then(fun(result: UTSJSONObject): UniCloudDBMultiSendResult {
            val data = result.get("dataList") as UTSArray<UTSJSONObject>
            val res = UniCloudDBMultiSendResult(dataList = data.map(fun(item: UTSJSONObject): UniCloudDBMultiSendResultItem {
                // A missing data field in an item stays null instead of being cast.
                return UniCloudDBMultiSendResultItem(errCode = item.get("errCode") as Any, errMsg = item.get("errMsg") as String, data = if (item.get("data") == null) {
                        null
                    } else {
                        item.get("data") as UTSArray<UTSJSONObject>
                    })
            }
        ), requestId = if (result.get("requestId") == null) {
                null
            } else {
                result.get("requestId") as String
            })
            // The response event fires before the result reaches the caller.
            this._emitResponse(res)
            return res
        }
        , fun(err: UniCloudError): Any? {
            // The error handler emits the error and then rethrows it, so the returned promise
            // still rejects.
            this._emitResponse(err)
            throw err;
        }
        )
    }
    // 单条新增数据
    open fun sendAdd(): UTSPromise<UniCloudDBAddResult> {
        // Passing empty options makes _send send this chain's stages through toJSON.
        return this._send(_uO()).then(fun(result: UTSJSONObject): UniCloudDBAddResult {
            val res = UniCloudDBAddResult(id = result.get("id") as String, requestId = if (result.get("requestId") == null) {
                    null
                } else {
                    result.get("requestId") as String
                })
            this._emitResponse(res)
            return res
        }
        , fun(err: UniCloudError): Any? {
            this._emitResponse(err)
            throw err;
        }
        )
    }
    // 批量新增数据
    open fun sendBatchAdd(): UTSPromise<UniCloudDBBatchAddResult> {
        return this._send(_uO()).then(fun(result: UTSJSONObject): UniCloudDBBatchAddResult {
            // Reads the "ids" and "inserted" fields from the reply.
            val res = UniCloudDBBatchAddResult(ids = result.get("ids") as UTSArray<String>, inserted = result.get("inserted") as Number, requestId = if (result.get("requestId") == null) {
                    null
                } else {
                    result.get("requestId") as String
                })
            this._emitResponse(res)
            return res
        }
        , fun(err: UniCloudError): Any? {
            this._emitResponse(err)
            throw err;
        }
        )
    }
    // 更新数据
    open fun sendUpdate(): UTSPromise<UniCloudDBUpdateResult> {
        return this._send(_uO()).then(fun(result: UTSJSONObject): UniCloudDBUpdateResult {
            // Reads the "updated" field from the reply.
            val res = UniCloudDBUpdateResult(updated = result.get("updated") as Number, requestId = if (result.get("requestId") == null) {
                    null
                } else {
                    result.get("requestId") as String
                })
            this._emitResponse(res)
            return res
        }
        , fun(err: UniCloudError): Any? {
            this._emitResponse(err)
            throw err;
        }
        )
    }
    // 删除数据
    open fun sendRemove(): UTSPromise<UniCloudDBRemoveResult> {
        return this._send(_uO()).then(fun(result: UTSJSONObject): UniCloudDBRemoveResult {
            // Reads the "deleted" field from the reply.
            val res = UniCloudDBRemoveResult(deleted = result.get("deleted") as Number, requestId = if (result.get("requestId") == null) {
                    null
                } else {
                    result.get("requestId") as String
                })
            this._emitResponse(res)
            return res
        }
        , fun(err: UniCloudError): Any? {
            this._emitResponse(err)
            throw err;
        }
        )
    }
    // 查询数据
    open fun sendGet(): UTSPromise<UniCloudDBGetResult> {
        return this._send(_uO()).then(fun(result: UTSJSONObject): UniCloudDBGetResult {
            // count may be missing from the reply, and then it stays null, as requestId does.
            val res = UniCloudDBGetResult(data = result.get("data") as UTSArray<UTSJSONObject>, count = if (result.get("count") == null) {
                    null
                } else {
                    result.get("count") as Number
                }, requestId = if (result.get("requestId") == null) {
                    null
                } else {
                    result.get("requestId") as String
                })
            this._emitResponse(res)
            return res
        }
        , fun(err: UniCloudError): Any? {
            this._emitResponse(err)
            throw err;
        }
        )
    }
    // 查询数据计数
    open fun sendCount(): UTSPromise<UniCloudDBCountResult> {
        return this._send(_uO()).then(fun(result: UTSJSONObject): UniCloudDBCountResult {
            // Reads the "total" field from the reply.
            val res = UniCloudDBCountResult(total = result.get("total") as Number, requestId = if (result.get("requestId") == null) {
                    null
                } else {
                    result.get("requestId") as String
                })
            this._emitResponse(res)
            return res
        }
        , fun(err: UniCloudError): Any? {
            this._emitResponse(err)
            throw err;
        }
        )
    }
    private fun _send(options: UTSJSONObject?): UTSPromise<UTSJSONObject> {
        if (_client == null) {
            // This check lets the later !! uses of _client go through without a null pointer
            // error.
            throw createUniCloudError(ERROR_MESSAGE.get("SYSTEM_ERROR") as String, ERROR_CODE.get("SYSTEM_ERROR") as String);
        }
        var functionData: UTSJSONObject = _uO()
        // multiCommand takes priority; in every other case, including null options, the command
        // comes from toJSON.
        if (options != null && options.get("multiCommand") != null) {
            functionData = _uO("multiCommand" to options.get("multiCommand"))
        } else {
            functionData = _uO("command" to this.toJSON())
        }
        return (_client!!).callFunction(UniCloudCallFunctionOptions(name = CLIENT_DB_FUNCTION_NAME, data = functionData)).then(fun(res): UTSJSONObject {
            val errCode = res.result.get("errCode")
            val errMsg = res.result.get("errMsg")
            if (errCode != null) {
                // A string code listed in UNI_ID_CLIENT_DB_ERR first emits the need-login event,
                // and the checks below still throw for it.
                if (UTSAndroid.`typeof`(errCode) == "string" && UNI_ID_CLIENT_DB_ERR.has(errCode as String)) {
                    responseNeedLoginEventEmitter.emit(RESPONSE_NEED_LOGIN_EVENT_NAME, LoginStatusError(errCode, errMsg as String))
                }
                // Only a non-empty string or a nonzero number counts as a failure; for example,
                // errCode 0 or "" goes on to the token step, while 5 throws with a numeric code.
                if (UTSAndroid.`typeof`(errCode) == "string" && errCode != "") {
                    throw(createUniCloudError(errMsg as String, errCode as String))
                } else if ((UTSAndroid.`typeof`(errCode) == "number" || UTSAndroid.`typeof`(errCode) == "Int") && !numberEquals(errCode, 0)) {
                    throw(createUniCloudError(errMsg as String, errCode as Number))
                }
            }
            val token = res.result.get("token")
            val tokenExpired = res.result.get("tokenExpired")
            // The token is saved only when both token and tokenExpired are present, then announced
            // on the client's refresh emitter.
            if (token != null && tokenExpired != null) {
                setUniIdToken(token as String, tokenExpired as Number)
                (_client!!).refreshTokenEventEmitter.emit("refreshToken", UniCloudRefreshTokenEvent(token = token as String, tokenExpired = tokenExpired as Number))
            }
            // Returns the raw result object so each send method can read its own fields from it.
            return res.result
        }
        )
    }
}
