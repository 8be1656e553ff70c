/*
 * Implements a cloud client against the Tencent TCB web API: calling cloud functions, uploading
 * files and fetching temporary download URLs. Every request passes through _requestL1, which
 * awaits an access token from OAuth and adds it to the body. It then calls _requestL0, which
 * stamps the body with action, seqId, dataVersion and env, posts it as JSON, and turns HTTP
 * failures or a body "code" into errors. The client and OAuth share one Store, which supplies the
 * trace header and whose access token is reset when the server reports it disabled. An upload
 * takes two steps: first fetch upload metadata, then post a form to the returned host.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.JSON
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts._uO
import io.dcloud.uts.await
import io.dcloud.uts.compareTo
import io.dcloud.uts.inc
import io.dcloud.uts.numberEquals
import io.dcloud.uts.wrapUTSPromise
import uts.sdk.modules.DCloudUniNetwork.NetworkManager
import uts.sdk.modules.DCloudUniNetwork.OnProgressUpdateResult
import uts.sdk.modules.DCloudUniNetwork.RequestFail
import uts.sdk.modules.DCloudUniNetwork.RequestNetworkListener
import uts.sdk.modules.DCloudUniNetwork.RequestOptions
import uts.sdk.modules.DCloudUniNetwork.RequestSuccess
import uts.sdk.modules.DCloudUniNetwork.UploadFileFail
import uts.sdk.modules.DCloudUniNetwork.UploadFileOptions
import uts.sdk.modules.DCloudUniNetwork.UploadFileSuccess
import uts.sdk.modules.DCloudUniWebsocket.SocketTask

public open class UniCloudTencent : BaseUniCloud {
  constructor(options: UniCloudInitOptions) : super() {
    // Only provider and spaceId are kept; spaceId later becomes the "env" body field and the env
    // query parameter of the request URL.
    this.config = UniCloudInitOptions(provider = options.provider, spaceId = options.spaceId);
    this._store = Store(spaceId = options.spaceId);
    // OAuth receives the same Store instance as this client, so token state reset here is visible
    // to it.
    this._oauth = OAuth(OAuthProps(spaceId = options.spaceId, store = this._store));
  }
  private var _store: Store
  private var _oauth: OAuth
  /**
   * Mutates the caller's data object in place, and uses one seqId for both the X-Seqid header and
   * the body so the two can be matched.
   */
  private fun _requestL0(action: String, data: UTSJSONObject): UTSPromise<UTSJSONObject> {
    val tcbTrace = (this._store.tcbTrace);
    val seqId = generateRandomString();
    val header = _uO("content-type" to "application/json", "X-SDK-Version" to "1.3.5", "X-Seqid" to seqId);
    data.set("action", action);
    data.set("seqId", seqId);
    data.set("dataVersion", "2019-08-16");
    data.set("env", (this.config.spaceId));
    // The trace header is sent only when the store holds a non-empty trace value.
    if (tcbTrace != null && tcbTrace != "") {
      header.set("X-TCB-Trace", tcbTrace);
    }
    val clientUrl = "https://tcb-api.tencentcloudapi.com/web?env=" + (this.config.spaceId);
    return UTSPromise<UTSJSONObject>({ resolve, reject ->
      val requestOptions = RequestOptions(url = clientUrl, data = data, header = header, method_ = "POST", dataType = "json", success = fun(res: RequestSuccess<Any?>){
        val resData = (res.data as UTSJSONObject);
        // A missing requestId becomes "", so error fields always carry a string.
        val requestId: String = if (resData.get("requestId") == null) "" else resData.get("requestId") as String;
        // The status check runs first, so a 401 whose body also has a code is still reported as
        // NETWORK_ERROR with the whole body stringified. Only a status below 400 with no "code" in
        // the body resolves.
        if (res.statusCode.compareTo(400) >= 0) {
          reject(createUniCloudError(errMsg = JSON.stringify(resData), errCode = (ERROR_CODE.get("NETWORK_ERROR") as String), fields = _uO("requestId" to requestId)));
        } else if (resData.get("code") != null) {
          // 特殊处理 access_token 失效的报错
          if (resData.get("code") == "ACCESS_TOKEN_DISABLED") {
            // The token is reset before rejecting, and the original server error still reaches the
            // caller.
            this._store.resetAccessToken();
          }
          reject(createUniCloudError(errMsg = formatErrorMessage(resData.get("message") as String), errCode = resData.get("code") as String, fields = _uO("requestId" to requestId)));
        } else {
          resolve(resData);
        }
      }
      , fail = fun(err: RequestFail){
        reject(createUniCloudError(err.errMsg, ERROR_CODE.get("NETWORK_ERROR") as String));
      }
      );
      // the listener needs the response type to convert the result
      val type = UTSAndroid.getGenericType<Any?>();
      val clzName = UTSAndroid.getGenericClassName<Any?>();
      // The listener is built from the same options, so it is what ends up invoking the success
      // and fail callbacks above.
      NetworkManager.getInstance().request(requestOptions, RequestNetworkListener(requestOptions, type, clzName));
    });
  }
  ;
  /**
   * The default _uO() is created fresh on each call. If getAccessToken rejects, the await throws,
   * the returned promise rejects, and _requestL0 is never called.
   */
  private fun _requestL1(action: String, data: UTSJSONObject = _uO()): UTSPromise<UTSJSONObject> {
    return wrapUTSPromise(suspend action@{
      val accessTokenData = await(this._oauth.getAccessToken());
      data.set("access_token", accessTokenData.accessToken);
      return@action this._requestL0(action, data);
    }
    );
  }
  ;
  // CloudFunction
  override fun callFunction(options: UniCloudCallFunctionOptions): UTSPromise<UniCloudCallFunctionResult<UTSJSONObject>> {
    val name = options.name;
    // Null data becomes an empty object, and it is sent as a JSON string, e.g. {a:1} becomes
    // "{\"a\":1}".
    val data = options.data ?: _uO();
    return this._requestL1("functions.invokeFunction", _uO("function_name" to name, "request_data" to JSON.stringify(data))).then(fun(res: UTSJSONObject): UniCloudCallFunctionResult<UTSJSONObject> {
      var requestId = "";
      if (res.get("requestId") != null) {
        requestId = (res.get("requestId") as String);
      }
      // Three outcomes: data with response_data gives the parsed result; data without it gives an
      // empty result; no data throws, falling back to the SYSTEM_ERROR message and code.
      if (res.get("data") != null) {
        val resData = (res.get("data") as UTSJSONObject);
        if (resData.get("response_data") != null) {
          val result = JSON.parseType<UTSJSONObject>((resData.get("response_data") as String));
          return UniCloudCallFunctionResult<UTSJSONObject>(result = result!!, requestId = requestId);
        }
        return UniCloudCallFunctionResult<UTSJSONObject>(result = _uO(), requestId = requestId);
      }
      val message: String = (if (res.get("message") == null) ERROR_MESSAGE.get("SYSTEM_ERROR") else res.get("message")) as String;
      val code: String = (if (res.get("code") == null) ERROR_CODE.get("SYSTEM_ERROR") else res.get("code")) as String;
      throw createUniCloudError(errMsg = message, errCode = code, fields = _uO("requestId" to requestId));
    }
    );
  }
  ;
  private fun _getUploadMetadata(cloudPath: String): UTSPromise<UTSJSONObject> {
    // Copies the outer requestId into the returned data object, since callers only receive that
    // inner object.
    return this._requestL1("storage.getUploadMetadata", _uO("path" to cloudPath)).then(fun(res: UTSJSONObject): UTSJSONObject {
      val data = (res.get("data") as UTSJSONObject);
      data.set("requestId", res.get("requestId"));
      return data;
    }
    );
  }
  ;
  // CloudStorage
  public override fun uploadFile(options: UniCloudUploadFileOptions): UTSPromise<UniCloudUploadFileResult> {
    val filePath = options.filePath;
    val cloudPath = options.cloudPath;
    val onUploadProgress = options.onUploadProgress;
    // 1. 获取上传metadata
    return this._getUploadMetadata(cloudPath).then2(fun(res: UTSJSONObject): UTSPromise<UniCloudUploadFileResult> {
      val host = (res.get("url") as String);
      val ossId = res.get("authorization");
      val token = res.get("token");
      val fileId = res.get("fileId");
      val cosFileId = res.get("cosFileId");
      val seqId = generateRandomString();
      // success_action_status "201" pairs with the success handler below, which accepts only
      // status 201.
      val formData = _uO("key" to options.cloudPath, "signature" to ossId, "x-cos-meta-fileid" to cosFileId, "success_action_status" to "201", "x-cos-security-token" to token, "seqId" to seqId);
      return UTSPromise<UniCloudUploadFileResult>({ resolve, reject ->
        val uploadTask = io.dcloud.uniapp.extapi.uploadFile(UploadFileOptions(url = host, filePath = filePath, header = _uO("X-Seqid" to seqId), formData = formData, success = fun(res: UploadFileSuccess){
          // Any other status, including 200, rejects with UPLOAD_FAILED and the raw response data.
          if (!numberEquals(res.statusCode, 201)) {
            reject(createUniCloudError(errMsg = "STORAGE_REQUEST_FAIL: " + res.data, errCode = ERROR_CODE.get("UPLOAD_FAILED") as String));
          } else {
            // The resolved fileID is taken from the metadata step, not from the upload response.
            resolve(UniCloudUploadFileResult(filePath, fileId as String));
          }
        }
        , fail = fun(err: UploadFileFail){
          reject(createUniCloudError(errMsg = err.errMsg, errCode = ERROR_CODE.get("UPLOAD_FAILED") as String));
        }
        ));
        // The progress listener is attached only when a callback was given, and only after the
        // upload task has been created.
        if (onUploadProgress != null) {
          uploadTask!!.onProgressUpdate(fun(res: OnProgressUpdateResult){
            onUploadProgress(UniCloudUploadProgress(res.totalBytesSent, res.totalBytesExpectedToSend));
          }
          );
        }
      }
      );
    }
    );
  }
  public override fun getTempFileURL(options: UniCloudGetTempFileURLOptions): UTSPromise<UniCloudGetTempFileURLResult> {
    // Wraps each id into an object, e.g. ["a","b"] becomes [{fileid:"a"},{fileid:"b"}].
    val fileList: UTSArray<Any?> = UTSArray();
    var i: Number = 0;
    while(i.compareTo(options.fileList.length) < 0){
      fileList.push(_uO("fileid" to options.fileList.get(i)));
      i = i.inc();
    }
    return this._requestL1("storage.batchGetDownloadUrl", _uO("file_list" to fileList)).then(fun(res: UTSJSONObject): UniCloudGetTempFileURLResult {
      // One error serves both missing-field cases, and its message is the entire response.
      val error = createUniCloudError(errMsg = JSON.stringify(res), errCode = ERROR_CODE.get("SYSTEM_ERROR") as String);
      if (res.get("data") == null) {
        throw error;
      }
      val data = (res.get("data") as UTSJSONObject);
      if (data.get("download_list") == null) {
        throw error;
      }
      val downloadList: UTSArray<UTSJSONObject> = (data.get("download_list") as UTSArray<UTSJSONObject>);
      val result = UniCloudGetTempFileURLResult(fileList = UTSArray());
      var j: Number = 0;
      // Output order follows download_list, not the order of the requested ids.
      while(j.compareTo(downloadList.length) < 0){
        val file: UTSJSONObject = downloadList.get(j);
        result.fileList.push(UniCloudGetTempFileURLResultItem(fileID = (file.get("fileID") as String), tempFileURL = (file.get("tempFileURL") as String)));
        j = j.inc();
      }
      return result;
    }
    );
  }
  public override fun connectWebSocket(options: UniCloudConnectWebSocketOptions): SocketTask {
    // Throws synchronously instead of returning a rejected promise, so callers must catch at the
    // call site.
    throw createUniCloudError("Tencent does not support connectWebSocket API", ERROR_CODE.get("SYSTEM_ERROR") as String);
  }
  /**
   * Assigned in the constructor before any method can read it.
   */
  override lateinit var config: UniCloudInitOptions;
}
