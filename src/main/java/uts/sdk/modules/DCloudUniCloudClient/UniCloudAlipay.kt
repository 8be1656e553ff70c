/*
 * Implements a cloud client that signs HTTP requests with HMAC-SHA256 and uses them to invoke
 * cloud functions, upload files and fetch temporary download URLs, and builds signed WebSocket
 * URLs. The constructor fills in default endpoints, and every other method reads the resulting
 * config. All HTTP calls go through _requestL1, which delegates to _requestL0. _requestL0 adds the
 * default headers, signs the request with _getAuthorization and sends it as JSON. Uploading is a
 * two-step chain: a signed GET obtains the upload URL, form fields and file ID, and then the file
 * is posted there with the platform upload API.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uniapp.extapi.connectSocket
import io.dcloud.uniapp.extapi.uploadFile as uni_uploadFile
import io.dcloud.uts.Date
import io.dcloud.uts.JSON
import io.dcloud.uts.Object
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.UTSRegExp
import io.dcloud.uts._uA
import io.dcloud.uts._uO
import io.dcloud.uts.compareTo
import io.dcloud.uts.encodeURIComponent
import io.dcloud.uts.indexOf
import io.dcloud.uts.plus
import io.dcloud.uts.replace
import io.dcloud.uts.resolveUTSKeyIterator
import io.dcloud.uts.substring
import io.dcloud.uts.toString
import io.dcloud.uts.toUpperCase

import uts.sdk.modules.DCloudUniNetwork.NetworkManager
import uts.sdk.modules.DCloudUniNetwork.OnProgressUpdateResult
import uts.sdk.modules.DCloudUniNetwork.RequestFail
import uts.sdk.modules.DCloudUniNetwork.RequestNetworkListener
import uts.sdk.modules.DCloudUniNetwork.RequestOptions
import uts.sdk.modules.DCloudUniNetwork.RequestSuccess
import uts.sdk.modules.DCloudUniNetwork.UploadFileFail
import uts.sdk.modules.DCloudUniNetwork.UploadFileOptions
import uts.sdk.modules.DCloudUniNetwork.UploadFileSuccess
import uts.sdk.modules.DCloudUniWebsocket.ConnectSocketOptions
import uts.sdk.modules.DCloudUniWebsocket.SocketTask

/**
 * Client bound to one space; accessKey and secretKey are force-unwrapped when signing, so they
 * must be set before any request or WebSocket call.
 */
class UniCloudAlipay : BaseUniCloud {
  override lateinit var config: UniCloudInitOptions
  /**
   * Copies the options into config and derives any missing HTTP or WebSocket endpoint from
   * spaceId, so an explicit endpoint always takes precedence.
   */
  constructor(options: UniCloudInitOptions) : super() {
    val provider = options.provider
    val spaceId = options.spaceId
    val spaceAppId = options.spaceAppId
    val accessKey = options.accessKey
    val secretKey = options.secretKey
    var endpoint = options.endpoint
    if (endpoint == null) {
      endpoint = "https://".toString() + spaceId + ".api-hz.cloudbasefunction.cn"
    }
    var wsEndpoint = options.wsEndpoint
    if (wsEndpoint == null) {
      wsEndpoint = "wss://".toString() + spaceId + ".api-hz.cloudbasefunction.cn"
    }
    this.config = UniCloudInitOptions(provider = provider, spaceId = spaceId, endpoint = endpoint, spaceAppId = spaceAppId, accessKey = accessKey, secretKey = secretKey, wsEndpoint = wsEndpoint)
  }
  // Builds the HMAC-SHA256 Authorization header over method, path, query, signed headers and body hash
  private fun _getAuthorization(method: String, pathname: String, search: String, headers: UTSJSONObject, body: String, timestamp: Number): String {
    val ignoreHeaderKey = _uA(
      "x-alipay-cloud-mode",
      "x-alipay-source",
      "x-request-id",
      "x-alipay-callid",
      "x-trace-id"
    )
    val headersMap = headers.toMap()
    val headerKeyArr: UTSArray<String> = UTSArray()
    val headerKvArr: UTSArray<String> = UTSArray()
    headersMap.forEach(fun(value: Any?, key: String) {
      // Tracing and source headers are left out of the signature even though they are still sent.
      if (ignoreHeaderKey.indexOf(key) != -1) {
        return
      }
      headerKeyArr.push(key)
    })
    // Keys are sorted so that the signed header list does not depend on insertion order.
    headerKeyArr.sort()
    headerKeyArr.forEach(fun(key: String, index: Number) {
      headerKvArr.push("" + key + ':' + headers.get(key).toString(10))
    })
    val headerKeyStr = headerKeyArr.join(";")
    // The canonical string is the method, path, query without its leading "?", the key:value
    // lines, a blank line, the signed key list and the body hash; for example, the search
    // "?post_url" contributes "post_url".
    val paramHash = sha256("${method.toUpperCase()}\n${pathname}\n${search.replace(UTSRegExp("^\\?", ""), "")}\n${headerKvArr.join("\n")}\n\n${headerKeyStr}\n${sha256(body)}\n")
    val algorithm = "HMAC-SHA256"
    val signStr = "${algorithm}\n${timestamp.toString(10)}\n${paramHash}\n"
    val sign = hmacSha256(signStr, this.config.secretKey!!)
    return "${algorithm} Credential=${this.config.accessKey!!}, SignedHeaders=${headerKeyStr}, Signature=${sign}"
  }
  /**
   * Takes method, pathname, search, headers and body from options, which must be present with the
   * cast types, and resolves with success, result and requestId.
   */
  private fun _requestL0(options: UTSJSONObject): UTSPromise<UTSJSONObject> {
    val method = options.get("method") as String
    val pathname = options.get("pathname") as String
    val search = options.get("search") as String
    val headers = options.get("headers") as UTSJSONObject
    val body = options.get("body") as String
    // One millisecond timestamp feeds the instance-id header, the client-timestamp header and the
    // signature, so these values always match.
    val timestamp = Date.now()
    val uuid = generateUUID()
    val realHeaders = _uO(
      "x-from-app-id" to this.config.spaceAppId,
      "x-from-env-id" to this.config.spaceId,
      "x-to-env-id" to this.config.spaceId,
      "x-from-instance-id" to (timestamp + ""),
      "x-client-timestamp" to (timestamp + ""),
      "x-from-function-name" to if (headers.get("x-to-function-name") == null) "" else headers.get("x-to-function-name"),
      "x-alipay-source" to "client",
      "x-request-id" to uuid,
      "x-alipay-callid" to uuid,
      "x-trace-id" to uuid
    )
    // Caller headers are applied after the defaults, so a caller key overrides a default of the
    // same name.
    headers.toMap().forEach(fun(value: Any?, key: String) {
      realHeaders.set(key, value)
    })
    // Signing happens before content-type and Authorization are added, so neither of those two
    // headers is covered by the signature.
    val authorization = this._getAuthorization(method, pathname, search, realHeaders, body, timestamp)
    realHeaders.set("Authorization", authorization)
    // The URL is endpoint plus path plus raw search; for example, callFunction produces the
    // endpoint followed by "/functions/invokeFunction".
    val url: String = this.config.endpoint + pathname + search
    return UTSPromise<UTSJSONObject>{ resolve, reject ->
      realHeaders.set("content-type", "application/json")
      val requestOptions = RequestOptions(
           url = url,
           data = body,
           header = realHeaders,
           method = method,
           dataType = "json",
           success = fun(res: RequestSuccess<Any>){
            val data = res.data as UTSJSONObject
            val header = res.header as UTSJSONObject
            val statusCode = res.statusCode
            val requestId = if (header.get("x-request-id") != null) {
              header.get("x-request-id") as String
            } else {
              ""
            }
            // Built in advance so that a response without a status code can still be rejected with
            // the response's request id.
            val unknownNetworkError = createUniCloudError(ERROR_MESSAGE.get("NETWORK_ERROR") as String, ERROR_CODE.get("NETWORK_ERROR") as String, _uO("requestId" to requestId))
            if (statusCode == null) {
              reject(unknownNetworkError)
              return
            }
            if (statusCode >= 400) {
              // The error code is read from "code" first and falls back to "errCode"; the message
              // likewise falls back from "message" to "errMsg", and then to the SYSTEM_ERROR
              // defaults.
              val dataErrCode = if (data.get("code") == null) {
                data.get("errCode")
              } else {
                data.get("code")
              }
              val dataErrMsg = if (data.get("message") == null) {
                data.get("errMsg")
              } else {
                data.get("message")
              }
              reject(createUniCloudError((dataErrMsg ?: ERROR_MESSAGE.get("SYSTEM_ERROR")) as String, (dataErrCode ?: ERROR_CODE.get("SYSTEM_ERROR")) as Any, _uO("requestId" to requestId)))
            }
            resolve(_uO("success" to true, "result" to data, "requestId" to requestId))
           },
           fail = fun(err: RequestFail){
            // Transport failures carry the platform's errMsg under the NETWORK_ERROR code.
            reject(createUniCloudError(err.errMsg, ERROR_CODE.get("NETWORK_ERROR") as String))
           },
      )
      NetworkManager.getInstance().request(requestOptions, RequestNetworkListener(requestOptions, UTSAndroid.getGenericType<Any>(), UTSAndroid.getGenericClassName<Any>()))
    }
  }
  /**
   * Extra indirection that all public methods use; it currently forwards to _requestL0 unchanged.
   */
  private fun _requestL1(options: UTSJSONObject): UTSPromise<UTSJSONObject> {
    return this._requestL0(options)
  }
  override fun callFunction(options: UniCloudCallFunctionOptions): UTSPromise<UniCloudCallFunctionResult<UTSJSONObject>> {
    val name = options.name
    val data = options.data ?: _uO()
    // The function name travels only in the x-to-function-name header, which _requestL0 also
    // copies into x-from-function-name; a missing data value is sent as an empty JSON object.
    return this._requestL1(_uO("method" to "POST", "pathname" to "/functions/invokeFunction", "search" to "", "headers" to _uO("x-to-function-name" to name), "body" to JSON.stringify<UTSJSONObject>(data))).then<UniCloudCallFunctionResult<UTSJSONObject>, Any?>(fun(res): UniCloudCallFunctionResult<UTSJSONObject> {
      val result = res.get("result") as UTSJSONObject
      val requestId = res.get("requestId") as String
      return UniCloudCallFunctionResult(result = result, requestId = requestId)
    }
    )
  }
  private fun _getOSSUploadOptionsFromPath(options: UTSJSONObject): UTSPromise<UTSJSONObject> {
    val cloudPath = options.get("cloudPath") as String
    // Normalises the path to exactly one leading slash: both "a/b.png" and "/a/b.png" become
    // "/a/b.png".
    val pathname = "/${cloudPath.replace(UTSRegExp("^\\/", ""), "")}"
    // The expire header is the current time plus 60000 ms, one minute ahead, sent as a string.
    return this._requestL1(_uO("method" to "GET", "pathname" to pathname, "search" to "?post_url", "headers" to _uO("x-alipay-cloud-mode" to "oss", "x-data-api-type" to "oss", "x-expire-timestamp" to (Date.now() + 60000 + "")), "body" to "")).then<UTSJSONObject, Any?>(fun(res): UTSJSONObject {
      return (res.get("result") as UTSJSONObject).get("data") as UTSJSONObject
    }
    )
  }
  /**
   * Posts the file with the given form fields and resolves with an empty object; the caller must
   * supply the file ID separately.
   */
  private fun _uploadFileToOSS(options: UploadToOssOptions__1): UTSPromise<UTSJSONObject> {
    val url = options.url
    val formData = options.formData
    val filePath = options.filePath
    val onUploadProgress = options.onUploadProgress
    return UTSPromise(fun(resolve, reject){
      val uploadTask = uni_uploadFile(UploadFileOptions(
         url = url,
         filePath = filePath,
         formData = formData,
         success = fun(res: UploadFileSuccess) {
          // Any status below 400 counts as success, whatever the body contains.
          if (res.statusCode < 400) {
            resolve(_uO())
            return
          }
          // A string response body becomes the error message; otherwise a fixed message is used.
          reject(createUniCloudError(if (UTSAndroid.`typeof`(res.data) == "string") {
            res.data as String
          } else {
            "file upload failed"
          }, ERROR_CODE.get("UPLOAD_FAILED") as String))
        },
         fail = fun(err: UploadFileFail){
          reject(createUniCloudError(err.errMsg, ERROR_CODE.get("UPLOAD_FAILED") as String))
         },
      ))
      // The progress listener is attached only after the upload task exists, and maps bytes sent
      // and expected to loaded and total.
      if (onUploadProgress != null) {
        uploadTask!!.onProgressUpdate(fun(res: OnProgressUpdateResult) {
          onUploadProgress(UniCloudUploadProgress(loaded = res.totalBytesSent, total = res.totalBytesExpectedToSend))
        })
      }
    }
    )
  }
  override fun uploadFile(options: UniCloudUploadFileOptions): UTSPromise<UniCloudUploadFileResult> {
    val filePath = options.filePath!!
    val cloudPath = options.cloudPath.trim()
    val onUploadProgress = options.onUploadProgress
    val getUploadOptionsParam = _uO("cloudPath" to cloudPath)
    // Set inside the first then and read in the second, because the upload step resolves with an
    // empty object rather than the ID.
    var fileID = ""
    return this._getOSSUploadOptionsFromPath(getUploadOptionsParam).then<UTSJSONObject, Any?>(fun(getOSSUploadOptionsRes): UTSPromise<UTSJSONObject> {
      val uploadUrl = getOSSUploadOptionsRes.get("upload_url") as String
      val formData = getOSSUploadOptionsRes.get("form_data") as UTSArray<UTSJSONObject>
      val realFormData: UTSJSONObject = _uO()
      // Flattens the key/value entry list into a plain object for the multipart form.
      formData.forEach(fun(item){
        realFormData.set(item.get("key") as String, item.get("value") as String)
      }
      )
      fileID = getOSSUploadOptionsRes.get("file_id") as String
      val uploadFileToOSSOptions = UploadToOssOptions__1(url = uploadUrl, formData = realFormData, filePath = filePath)
      if (onUploadProgress != null) {
        uploadFileToOSSOptions.onUploadProgress = onUploadProgress
      }
      return this._uploadFileToOSS(uploadFileToOSSOptions)
    }
    ).then<UniCloudUploadFileResult, Any?>(fun(): UniCloudUploadFileResult {
      return UniCloudUploadFileResult(filePath, fileID)
    }
    )
  }
  private fun _fileIDToCloudPath(fileID: String): String {
    val filePath = fileID.trim().replace(UTSRegExp("^cloud:\\/\\/", ""), "")
    val n = filePath.indexOf("/")
    // A value of -1 (no slash) or 0 (leading slash) means there is no space prefix, so the ID is
    // rejected.
    if (n <= 0) {
      throw createUniCloudError("Invalid fileID: ${fileID}", ERROR_CODE.get("INVALID_PARAM") as String)
    }
    val spaceId = filePath.substring(0, n)
    val cloudPath = filePath.substring(n + 1)
    // IDs that belong to another space are rejected rather than requested.
    if (spaceId != this.config.spaceId) {
      throw createUniCloudError("Invalid fileID: ${fileID}", ERROR_CODE.get("INVALID_PARAM") as String)
    }
    return cloudPath
  }
  override fun getTempFileURL(options: UniCloudGetTempFileURLOptions): UTSPromise<UniCloudGetTempFileURLResult> {
    // The conversion runs synchronously, so an invalid fileID throws from getTempFileURL itself
    // instead of producing a rejected promise.
    val cloudPathList = options.fileList.map(fun(item): UTSJSONObject {
      return _uO("file_id" to this._fileIDToCloudPath(item), "expire" to 600)
    }
    )
    return this._requestL1(_uO("method" to "POST", "pathname" to "/", "search" to "?download_url", "headers" to _uO("x-alipay-cloud-mode" to "oss", "x-data-api-type" to "oss", "x-expire-timestamp" to (Date.now() + 60000)), "body" to JSON.stringify<UTSJSONObject>(_uO("file_list" to cloudPathList)))).then<UniCloudGetTempFileURLResult, Any?>(fun(res): UniCloudGetTempFileURLResult {
      val result = (res.get("result") as UTSJSONObject).get("data") as UTSJSONObject
      // The server's file_id and download_url entries are mapped back to fileID and tempFileURL in
      // response order.
      val fileList = (result.get("file_list") as UTSArray<UTSJSONObject>).map(fun(item): UniCloudGetTempFileURLResultItem {
        return UniCloudGetTempFileURLResultItem(fileID = item.get("file_id") as String, tempFileURL = item.get("download_url") as String)
      }
      )
      return UniCloudGetTempFileURLResult(fileList = fileList)
    }
    )
  }
  // Builds a signed WebSocket URL: signature covers uri, sorted sign fields and host
  private fun _getWebSocketURL(name: String, _query: UTSJSONObject?): String {
    // A null query is treated as empty.
    val query = _query ?: _uO()
    val uri = "/ws/function/${name}"
    val host = this.config.wsEndpoint?.replace(UTSRegExp("^ws(s)?:\\/\\/", ""), "")
    // Later objects win in Object.assign, so accessKeyId, signatureNonce and timestamp always
    // override same-named caller keys.
    val signedQuery = Object.assign(_uO(), query, _uO("accessKeyId" to this.config.accessKey!!, "signatureNonce" to generateUUID(), "timestamp" to ("" + Date.now().toString(10)))) as UTSJSONObject
    val querySignFields = _uA(
      "accessKeyId",
      "authorization",
      "signatureNonce",
      "timestamp"
    ).sort()
    // Only these four fields are signed, and authorization only when the caller's query supplies
    // it; any other query keys are sent but not signed.
    val realQuerySignFields = querySignFields.map(fun(t): String {
      return if (signedQuery.get(t) != null) {
        "" + t + "=" + (signedQuery.get(t) as String)
      } else {
        ""
      }
    }
    ).filter(fun(key): Boolean {
      // Drops the empty entries that absent fields produce, so the sign string has no stray "&".
      return key !== ""
    }
    )
    val querySignString = realQuerySignFields.join("&")
    // The value hashed is three lines: uri, sorted field pairs and host.
    val queryStringToSign = _uA(
      uri,
      querySignString,
      "host:${host}"
    ).join("\n")
    val queryStringHash = sha256(queryStringToSign)
    val stringToSign = _uA(
      "HMAC-SHA256",
      queryStringHash
    ).join("\n")
    val signature = hmacSha256(stringToSign, this.config.secretKey!!)
    // Every key of the merged query goes into the URL, including keys that were not signed.
    val queryKeys: UTSArray<String> = UTSArray()
    run {
      var _for_query = resolveUTSKeyIterator(signedQuery)
      for(key in _for_query){
        queryKeys.push(key as String)
      }
    }
    val queryStr = queryKeys.map(fun(key): String {
      // Each value is cast to String before encoding, so query values must be strings.
      return "" + key + '=' + encodeURIComponent(signedQuery.get(key) as String)
    }
    ).join("&")
    // The signature is appended last, after the encoded query.
    return "${this.config.wsEndpoint!!}${uri}?${queryStr}&signature=${signature}"
  }
  override fun connectWebSocket(options: UniCloudConnectWebSocketOptions): SocketTask {
    val name = options.name
    val query = options.query
    val websocketURL = this._getWebSocketURL(name, query)
    // The complete callback does nothing; callers observe the connection through the returned
    // SocketTask.
    return connectSocket(ConnectSocketOptions(
      url = websocketURL,
      complete = fun(res: Any?){},
    )) as SocketTask
  }
}
