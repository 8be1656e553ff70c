/*
 * Implements a uniCloud client for an Aliyun-style serverless gateway, where every call is a
 * signed JSON POST to the endpoint's /client path. Requests go through _requestL1. If no access
 * token is cached, it first gets an anonymous token through the shared PromiseHub, then sends the
 * request with _requestL0, and on an invalid-token error it refreshes the token once and resends.
 * callFunction and uploadFile build gateway methods on this path, and uploadFile chains three
 * steps: get a signed upload policy, POST the file to OSS, then report the file unless OSS calls
 * back itself. The only mutable state is the cached token, which is written only after a
 * successful anonymous authorization.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uniapp.extapi.uploadFile as uni_uploadFile
import io.dcloud.uts.Date
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts._uA
import io.dcloud.uts._uO
import io.dcloud.uts.compareTo
import io.dcloud.uts.split
import io.dcloud.uts.substring
import io.dcloud.uts.toString
import io.dcloud.uts.toString_number_nullable

import uts.sdk.modules.DCloudUniNetwork.OnProgressUpdateResult
import uts.sdk.modules.DCloudUniNetwork.RequestFail
import uts.sdk.modules.DCloudUniNetwork.RequestOptions
import uts.sdk.modules.DCloudUniNetwork.RequestSuccess
import uts.sdk.modules.DCloudUniNetwork.UploadFileFail
import uts.sdk.modules.DCloudUniNetwork.UploadFileOptions
import uts.sdk.modules.DCloudUniNetwork.UploadFileSuccess
import uts.sdk.modules.DCloudUniNetwork.request as uni_request
import uts.sdk.modules.DCloudUniWebsocket.SocketTask

/**
 * Builds config from the passed options, keeping provider, spaceId and clientSecret as given and
 * substituting a default gateway when endpoint is null.
 */
open class UniCloudAliyun(options: UniCloudInitOptions) : BaseUniCloud() {
    /**
     * Assigned in init, so it is set before any method can read it.
     */
    override lateinit var config: UniCloudInitOptions
    /**
     * The empty string means "no token", and hasAccessToken tests exactly that.
     */
    private var _accessToken: String = ""

    /**
     * _requestL1 calls exec on this hub both for the first token and for the refresh after an
     * invalid-token error, so each client routes every token fetch through this one object.
     */
    private val _getAccessTokenHub: PromiseHub<String> = PromiseHub({ _getAccessToken() }, PROMISE_RETRY_RULE__1.NOT_PENDING)

    init {
        config = UniCloudInitOptions(provider = options.provider, spaceId = options.spaceId, clientSecret = options.clientSecret, endpoint = options.endpoint ?: "https://api.next.bspapp.com")
    }

    val hasAccessToken: Boolean
        get() = _accessToken != ""

    /**
     * Called only from _getAccessToken, after the gateway returns a token; nothing else clears or
     * replaces the value.
     */
    private fun _setAccessToken(accessToken: String) {
        this._accessToken = accessToken;
    }


    /**
     * The signature is an HMAC-MD5 over the request fields sorted by key and joined as "key=value"
     * with "&". For example, {timestamp: 5, method: "m"} signs "method=m&timestamp=5". The key is
     * clientSecret, and the code throws if clientSecret is null.
     */
    private fun _getSign(data: UTSJSONObject): String {
        val dataMap = data.toMap()
        // Each entry becomes a two-element array [key, value], so the sort and join below can work
        // on key order instead of map order.
        val kvPair: UTSArray<UTSArray<Any>> = _uA()
        // forEach 回调参数顺序为 (value, key)
        dataMap.forEach { value, key ->
            kvPair.push(_uA(key, value as Any))
        }
        // Keys come from a map and so are unique, which means the 0 branch is reached only when an
        // element is compared with itself and the order is fully set by plain string comparison.
        val sortedKvPair: UTSArray<UTSArray<Any>> = kvPair.sort({ aPair, bPair ->
            val a = aPair.get(0) as String
            val b = bPair.get(0) as String
            if (a == b) {
                return@sort 0;
            } else if (a > b) {
                return@sort 1;
            } else {
                return@sort -1;
            }
        })


        // toString(10) renders numeric values such as the timestamp in base 10, so the signed text
        // matches the decimal number sent in the JSON body.
        val signStr = sortedKvPair.map { kvPairItem ->
            val key = kvPairItem.get(0).toString(10)
            val value = kvPairItem.get(1).toString(10)
            return@map "${key}=${value}"
        }.join("&")

        return hmacMd5(signStr, config.clientSecret!!)
    }
    /**
     * Sends one signed request with whatever token is cached, without fetching or retrying. It
     * resolves to {success: true, result, requestId} or rejects with a UniCloudError.
     */
    private fun _requestL0(options: UTSJSONObject /* method: string | params: Object | string; */): UTSPromise<UTSJSONObject> {
        val method = options["method"]
        val params = options["params"];
        val spaceId = config.spaceId
        // The millisecond timestamp makes each signed string different, even for repeated
        // identical calls.
        val data = _uO(
            "method" to method,
            "params" to params,
            "spaceId" to spaceId,
            "timestamp" to Date.now()
        )
        var header: UTSJSONObject = _uO(
            "Content-Type" to "application/json"
        )
        // The token goes into the body before signing, so it is covered by x-serverless-sign. The
        // header copy sits outside the signed data.
        if (hasAccessToken) {
            data["token"] = _accessToken;
            header["x-basement-token"] = _accessToken;
        }
        // Must run after every field of data is set; a field added later would be sent but not
        // signed.
        header["x-serverless-sign"] = _getSign(data);
        return UTSPromise<UTSJSONObject>(fun(resolve, reject){

            uni_request<Any>(RequestOptions(
                url = config.endpoint + "/client",
                data = data,
                header = header,
                method = "POST",
                dataType = "json",
                success = fun(res: RequestSuccess<Any>){
                    val resData = res.data as UTSJSONObject
                    // The request id comes first from the body's header object, then from the HTTP
                    // request-id header, and is left empty if neither is present.
                    var requestId = ""
                    if (resData["header"] != null) {
                        val bodyHeader = resData["header"] as UTSJSONObject
                        requestId = (bodyHeader["x-serverless-request-id"] ?: "") as String
                    }
                    if (requestId == "") {
                        val resHeader = res.header as UTSJSONObject
                        requestId = (resHeader["request-id"] ?: "") as String
                    }
                    // Built for every response but used only when the status is 400 or more and
                    // the body carries no error object.
                    val unknownNetworkError = createUniCloudError(
                        errMsg = ERROR_MESSAGE["NETWORK_ERROR"] as String,
                        errCode = ERROR_CODE["NETWORK_ERROR"] as String,
                        info = _uO("requestId" to requestId)
                    )
                    // A body error wins over the status code. For example, status 401 with error
                    // {code: "GATEWAY_INVALID_TOKEN"} rejects with that code, which _requestL1
                    // checks for when deciding to refresh the token.
                    if (resData["error"] != null) {
                        val error = resData["error"] as UTSJSONObject
                        val errMsg = (error["message"] ?: ERROR_MESSAGE["NETWORK_ERROR"]) as String
                        reject(
                            createUniCloudError(
                                errMsg = errMsg,
                                errCode = error["code"] as String,
                                info = _uO("requestId" to requestId)
                            )
                        )
                    } else if (res.statusCode >= 400) {
                        reject(unknownNetworkError)
                    } else {
                        // A missing data field resolves as an empty object, so callers that cast
                        // result to UTSJSONObject still succeed.
                        val originData = (resData["data"] ?: _uO()) as UTSJSONObject
                        resolve(_uO(
                            "success" to true,
                            "result" to originData,
                            "requestId" to requestId
                        ))
                    }
                },
                fail = fun(err: RequestFail){
                    // A transport failure has no response, so this error carries no requestId.
                    reject(
                        createUniCloudError(
                            errMsg = err.errMsg,
			    errCode = (ERROR_CODE["NETWORK_ERROR"] as String)
                        )
                    )
                }
            ))

        })
    }

    /**
     * retried is true only on the internal resend, which limits each call to one token refresh.
     */
    private fun _requestL1(options: UTSJSONObject /* method: string | params: Object | string; */, retried: Boolean = false): UTSPromise<UTSJSONObject> {
        // With a token already cached, there is nothing to wait for, so a resolved promise stands
        // in for the preparation step.
        var prepare = UTSPromise.resolve("")
        var canRetry = !retried
        if (!hasAccessToken) {
            // A token fetched just now is not refreshed again. If the gateway rejects it, the
            // error reaches the caller without a second authorization round.
            canRetry = false;
            // 由于PromiseHub内部exec本身是一个promise，我们以此替换prepare
            prepare = _getAccessTokenHub.exec();
        }
        // 使用.then保持一个原生promise对象
        return prepare
            .then1(fun ():UTSPromise<UTSJSONObject>{
                return _requestL0(options);
            })
            .then({ it },
            fun (error: UniCloudError): UTSPromise<UTSJSONObject> {
                // Either code counts as a rejected token. Any other error, or any error on the
                // resend, is rethrown at the bottom of this handler.
                val isGatewayInvalidToken = error.code == "GATEWAY_INVALID_TOKEN"
                val isOldGatewayInvalidToken = error.code == "InvalidParameter.InvalidToken"
                if ((isGatewayInvalidToken || isOldGatewayInvalidToken)
                    && canRetry
                ) {
                    // 由于PromiseHub内部exec本身是一个promise，然后返回_requestL1，我们以此保持一个promise
                    return _getAccessTokenHub
                        .exec()
                        .then1(
                            fun (): UTSPromise<UTSJSONObject> {
                                // By this point exec has stored a new token, so the resend skips
                                // the preparation fetch and sends with retried set to true.
                                return _requestL1(options, true)
                            })
                }
                throw error;
            })
    }


    /**
     * Goes through _requestL0 directly rather than _requestL1, so getting a token can never start
     * another token fetch. params is the literal JSON text "{}".
     */
    private fun _getAccessToken(): UTSPromise<String> {
        return _requestL0(
            _uO(
                "method" to "serverless.auth.user.anonymousAuthorize",
                "params" to "{}"
            )
        ).then(fun(res):String{
            // The token is stored before it is returned, so every request after this promise
            // resolves sends and signs it.
            val result = res.get("result") as UTSJSONObject
            val accessToken = result.get("accessToken") as String
            _setAccessToken(accessToken)
            return accessToken
        })
    }

    /**
     * data defaults to an empty object. Both the function name and its arguments are serialized
     * into one JSON string as functionTarget and functionArgs.
     */
    override fun callFunction(options: UniCloudCallFunctionOptions): UTSPromise<UniCloudCallFunctionResult<UTSJSONObject>> {
        val name = options.name;
        val data = options.data ?: _uO()
        return _requestL1(_uO(
            "method" to "serverless.function.runtime.invoke",
            "params" to JSON.stringify(_uO("functionTarget" to name, "functionArgs" to data))
        ))
        .then(fun(res: UTSJSONObject): UniCloudCallFunctionResult<UTSJSONObject> {
            // result is the gateway's data field, or an empty object if that field was missing.
            val result = res["result"] as UTSJSONObject
            val requestId = res["requestId"] as String
            return UniCloudCallFunctionResult(result, requestId)
        })
    }

    /**
     * Sends the upload description (env, filename and an optional fileId) and returns the
     * gateway's signed OSS upload policy under result.
     */
    private fun _getOSSUploadOptionsFromPath(options: UTSJSONObject): UTSPromise<UTSJSONObject> {
        return this._requestL1(_uO(
            "method" to "serverless.file.resource.generateProximalSign",
            "params" to JSON.stringify(options)
        ))
    }

    /**
     * 上传完成后上报文件
     */
    private fun _reportOSSUpload(options: UTSJSONObject): UTSPromise<UTSJSONObject> {
	    // Tells the gateway that the file with the given id finished uploading. uploadFile uses
	    // this only when OSS has no callback URL.
	    return this._requestL1(_uO(
		    "method" to "serverless.file.resource.report",
		    "params" to JSON.stringify(options)
	    ))
    }

    /**
     * 上传文件到OSS
     */
    private fun _uploadFileToOSS(options: UploadToOssOptions): UTSPromise<UTSJSONObject> {
        // Sends a multipart POST of the local file. It resolves with an empty object because the
        // caller needs only to know that the upload succeeded.
        val url = options.url
        val formData = options.formData
        val name = options.name
        val filePath = options.filePath
        val onUploadProgress = options.onUploadProgress

        return UTSPromise(fun (resolve, reject) {
            val uploadTask = uni_uploadFile(UploadFileOptions(
                url = url, 
                filePath = filePath,
                name = name,
                formData = formData,
                header = _uO(
                    "X-OSS-server-side-encrpytion" to "AES256"
                ),
                fail = { err: UploadFileFail ->
                    reject(
                        createUniCloudError(
                            errMsg = err.errMsg, 
                            errCode = ERROR_CODE["UPLOAD_FAILED"] as String
                        )
                    )
                },
                success = { res: UploadFileSuccess ->
                    // 以2xx和3xx的状态码视为成功
                    if (res.statusCode < 400) {
                        resolve(_uO())
                    } else {
                        // A failing status with a string body uses that body as the message; other
                        // bodies get a fixed message.
                        reject(
                            createUniCloudError(
                                errCode = ERROR_CODE["UPLOAD_FAILED"] as String,
                                errMsg = if (UTSAndroid.`typeof`(res.data) == "string") {
                                    res.data as String
                                } else {
                                    "file upload failed"
                                }
                            )
                        )
                    }
                }
            ))
            // The listener is attached after the task is created and forwards only the sent and
            // expected byte counts.
            if (onUploadProgress != null) {
                uploadTask!!.onProgressUpdate { res: OnProgressUpdateResult ->
                    onUploadProgress!!(
                        UniCloudUploadProgress(
                            totalBytesSent = res.totalBytesSent,
                            totalBytesExpectedToSend = res.totalBytesExpectedToSend
                        )
                    )
                }
            }
        })
    }

    /**
     * Runs three chained stages: request the signed policy, upload to OSS, then report the file
     * unless an OSS callback handles it. The result pairs the gateway file id with a CDN URL.
     */
    override fun uploadFile(options: UniCloudUploadFileOptions): UTSPromise<UniCloudUploadFileResult> {
        val spaceId = config.spaceId
        val filePath = options.filePath
        // 去除首尾空格
        var cloudPath = options.cloudPath.trim()
        val cloudPathAsRealPath = options.cloudPathAsRealPath ?: false
        val onUploadProgress = options.onUploadProgress

        // 空变量声明
        var ossCallbackUrl = "" // 云函数入参oss上传成功后回调地址
        var fileUrl = "" // 云存文件的访问地址
	    var id = "" // 阿里云fileID

        // 对cloudPath的预处理
        if (cloudPathAsRealPath && cloudPath.substring(0, 1) != "/") {
            cloudPath = "/$cloudPath"
        }
        var getUploadOptionsParam = _uO(
            "env" to "public"
        )
        // With a real path "/a/b.png", filename is "b.png" and fileId is "/a/b.png". Otherwise
        // filename is the whole cloudPath and no fileId is sent.
        if (cloudPathAsRealPath) {
            getUploadOptionsParam.set("filename", cloudPath.split("/").pop())
            getUploadOptionsParam.set("fileId", cloudPath)
        } else {
            getUploadOptionsParam.set("filename", cloudPath)
        }

        return _getOSSUploadOptionsFromPath(getUploadOptionsParam)
            .then2(fun (getOSSUploadOptionsRes): UTSPromise<UTSJSONObject> {
                val uploadOptionsResult: UTSJSONObject  = getOSSUploadOptionsRes.get("result") as UTSJSONObject
                // This id is sent in the form data, in the callback body and in the report, and is
                // returned as fileID.
                id = uploadOptionsResult.get("id") as String // 文件id

                // 赋值URL
                fileUrl = "https://${uploadOptionsResult.get("cdnDomain").toString_number_nullable(10)}/${uploadOptionsResult.get("ossPath").toString_number_nullable(10)}"

                // UTSJSONObject object类型无法解构，逐个获取
                val securityToken = uploadOptionsResult.get("securityToken")
                val accessKeyId = uploadOptionsResult.get("accessKeyId")
                val signature = uploadOptionsResult.get("signature")
                val host = uploadOptionsResult.get("host")
                val ossPath = uploadOptionsResult.get("ossPath")
                val policy = uploadOptionsResult.get("policy")
                // A missing callback URL becomes the empty string, and that choice later decides
                // between the OSS callback and a manual report.
                ossCallbackUrl = (uploadOptionsResult.get("ossCallbackUrl") ?: "") as String

                // 构建OSS上传参数
                var formData = _uO(
                    "Cache-Control" to "max-age=2592000",
                    "Content-Disposition" to "attachment",
                    "OSSAccessKeyId" to accessKeyId,
                    "Signature" to signature,
                    "host" to host,
                    "id" to id,
                    "Key" to ossPath,
                    "policy" to policy,
                    "success_action_status" to "200"
                )
                // The security token is added only when the policy response includes one.
                if (securityToken != null) {
                    formData.set("x-oss-security-token", securityToken)
                }
                if (ossCallbackUrl != "") { // 如果存在oss回调，添加到formData中
                    // callbackBody is itself a JSON string inside the outer JSON. The whole object
                    // is then base64-encoded through toBase64, because OSS reads the callback form
                    // field as base64.
                    var callbackStr = JSON.stringify(_uO(
                        "callbackUrl" to ossCallbackUrl,
                        "callbackBody" to JSON.stringify(_uO(
                            "fileId" to id,
                            "spaceId" to spaceId
                        )),
                        "callbackBodyType" to "application/json"
                    ))
                    formData.set("callback", toBase64(callbackStr))
                }

                // 正式上传到oss
                val uploadFileToOSSOptions = UploadToOssOptions(
                    url = "https://${uploadOptionsResult.get("host").toString_number_nullable(10)}",
                    formData = formData, 
                    name = "file",
                    filePath = filePath
                )
                if (onUploadProgress != null) {
                    uploadFileToOSSOptions.onUploadProgress = onUploadProgress
                }

                return _uploadFileToOSS(uploadFileToOSSOptions)
            })
            .then1(fun (): UTSPromise<UniCloudUploadFileResult> {
                // When OSS has a callback URL, it reports the finished upload itself. Otherwise
                // the report must succeed before the result is returned, so a failed report
                // rejects the whole upload even though the file is already stored.
                if (ossCallbackUrl != "") { // 存在oss上传回调时，无需再次从前台上报
                    return UTSPromise.resolve(UniCloudUploadFileResult(fileID = id, downloadUrl = fileUrl))
                } else { // 不存在ossCallback时，需要手动上报
                    return _reportOSSUpload(_uO(
                        "id" to id
                    )).then(fun (): UniCloudUploadFileResult {
                        return UniCloudUploadFileResult(fileID = id, downloadUrl = fileUrl)
                    })
                }
            })
    }

    /**
     * Makes no network call. Each input string becomes both fileID and tempFileURL, so ["x"]
     * resolves to [{fileID: "x", tempFileURL: "x"}], and the promise never rejects.
     */
    override fun getTempFileURL(options: UniCloudGetTempFileURLOptions): UTSPromise<UniCloudGetTempFileURLResult> {
        val fileList = options.fileList

        // 直接以传入的文件地址作为临时URL返回
        return UTSPromise(fun(resolve: ((result: UniCloudGetTempFileURLResult) -> Unit), _reject: ((error: UniCloudError) -> Unit)){
            resolve(
                UniCloudGetTempFileURLResult(fileList = fileList.map(fun(item: String): UniCloudGetTempFileURLResultItem {
                    return UniCloudGetTempFileURLResultItem(fileID = item, tempFileURL = item)
                }))
            )
        })


    }


    /**
     * Throws immediately when called, instead of returning a task or a rejected promise, so
     * callers must catch the error around the call itself.
     */
    override fun connectWebSocket(options: UniCloudConnectWebSocketOptions): SocketTask {
        throw createUniCloudError(
            errMsg = "Aliyun does not support connectWebSocket API",
            errCode = ERROR_CODE["SYSTEM_ERROR"] as String
        )
    }

}
