/*
 * Runs cloud-function calls, file uploads, temp-URL lookups and websocket connections for one
 * configured space. It does this through a provider-specific client that the constructor picks
 * from the options. callFunction drives the main path. _prepareEncryptionOptions fetches the
 * client key and encrypts or signs the payload. _getCallFunctionOptions adds device info and the
 * stored token. _prepareFunction then chooses the deployed cloud or a local debug server, and an
 * encrypted response is decrypted before it is returned. Local-server discovery and client-key
 * fetching run only through their PromiseHub instances via exec(). Device info is read once and
 * reused.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uniapp.extapi.getStorageSync
import io.dcloud.uniapp.extapi.getSystemInfoSync
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts.await
import io.dcloud.uts.console
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString
import io.dcloud.uts.wrapUTSPromise
import io.dcloud.uts._uO

import uts.sdk.modules.DCloudUniNetwork.NetworkManager
import uts.sdk.modules.DCloudUniNetwork.RequestFail
import uts.sdk.modules.DCloudUniNetwork.RequestNetworkListener
import uts.sdk.modules.DCloudUniNetwork.RequestOptions
import uts.sdk.modules.DCloudUniNetwork.RequestSuccess
import uts.sdk.modules.DCloudUniWebsocket.SocketTask

/**
 * Validates the options for the chosen provider and builds the matching client. It throws a
 * uniCloud error for a missing required parameter or an unknown provider. failoverInstance, when
 * present, supplies the provider and spaceId sent to the local debug server in place of this
 * instance's own.
 */
open class UniCloudUnified(options: UniCloudInitOptions, private val failoverInstance: Failover?) {
    private lateinit var _client: BaseUniCloud;
    /**
     * Memoized result of _getBaseSystemInfo; meaningful only once _hasBaseSystemInfo is true.
     */
    private var _baseSystemInfo: UTSJSONObject = _uO();
    private var _hasBaseSystemInfo: Boolean = false;
    open lateinit var config: UniCloudInitOptions;
    /**
     * _provider and _spaceId are taken as given from the options and decide verify-client checks,
     * the client-key request and the key-not-found retry.
     */
    private val _provider: String;
    private val _spaceId: String;
    /**
     * Shared entry point to _prepareLocalServer; _prepareFunction and _callLocalFunction both go
     * through its exec().
     */
    private val _prepareLocalServerHub: PromiseHub<UniCloudConnectInfo>;
    private lateinit var _secureNetworkManager: SecureNetworkManager;
    /**
     * Shared entry point to _ensureClientKey, awaited by _prepareEncryptionOptions before any
     * verify-client or encrypted call.
     */
    private val _ensureClientKeyHub: PromiseHub<Unit>;
    open lateinit var responseEventEmitter: EventEmitter<UniCloudResponseEvent>;
    open lateinit var refreshTokenEventEmitter: EventEmitter<UniCloudRefreshTokenEvent>;
    init {
        val provider = options.provider;
        val spaceId = options.spaceId;
        val clientSecret = options.clientSecret;
        val endpoint = options.endpoint;
        val spaceAppId = options.spaceAppId;
        val accessKey = options.accessKey;
        val secretKey = options.secretKey;
        val wsEndpoint = options.wsEndpoint;
        this._provider = provider;
        this._spaceId = spaceId;
        this.responseEventEmitter = EventEmitter();
        this.refreshTokenEventEmitter = EventEmitter();
        this.config = options;
        // Keyed by this instance's provider and spaceId; _getVerifyClientSignOption and
        // _encryptData both encrypt through it.
        this._secureNetworkManager = SecureNetworkManager(provider, spaceId);
        // Each branch builds a fresh UniCloudInitOptions carrying only the fields that provider
        // uses. For example, wsEndpoint and endpoint reach the "alipay" client, while
        // "tencent"/"tcb" get only provider and spaceId. An empty provider string selects
        // DummyUniCloud; any other unlisted value throws INVALID_PARAM.
        when (provider) {
            "aliyun" -> {
                if (clientSecret == null) {
                    // Only null is rejected here; an empty clientSecret string passes this check.
                    throw createUniCloudError("Parameter required: clientSecret", ERROR_CODE["PARAM_REQUIRED"] as String);
                }
                this._client = UniCloudAliyun(UniCloudInitOptions(provider = provider, spaceId = spaceId, clientSecret = clientSecret, endpoint = endpoint));
            }
            "tencent", "tcb" -> {
                this._client = UniCloudTencent(UniCloudInitOptions(provider = provider, spaceId = spaceId));
            }
            "alipay" -> {
                // The three "alipay" parameters are checked in order, so the first missing one is
                // the one reported.
                if (spaceAppId == null) {
                    throw createUniCloudError("Parameter required: spaceAppId", ERROR_CODE["PARAM_REQUIRED"] as String);
                }
                if (accessKey == null) {
                    throw createUniCloudError("Parameter required: accessKey", ERROR_CODE["PARAM_REQUIRED"] as String);
                }
                if (secretKey == null) {
                    throw createUniCloudError("Parameter required: secretKey", ERROR_CODE["PARAM_REQUIRED"] as String);
                }
                this._client = UniCloudAlipay(UniCloudInitOptions(provider = provider, spaceId = spaceId, endpoint = endpoint, spaceAppId = spaceAppId, accessKey = accessKey, secretKey = secretKey, wsEndpoint = wsEndpoint));
            }
            "" -> {
                this._client = DummyUniCloud(UniCloudInitOptions(provider = provider, spaceId = spaceId));
            }
            else -> {
                throw createUniCloudError("Unsupported uniCloud provider: " + provider, ERROR_CODE["INVALID_PARAM"] as String);
            }
        }
        // The lambdas defer the work until exec() is called, so constructing the object does not
        // ping any server or request a key.
        this._prepareLocalServerHub = PromiseHub<UniCloudConnectInfo>({ this._prepareLocalServer() }, PROMISE_RETRY_RULE__1.REJECTED);
        this._ensureClientKeyHub = PromiseHub<Unit>({ this._ensureClientKey() }, PROMISE_RETRY_RULE__1.NOT_PENDING);
    }
    open fun setCustomClientInfo(info: UTSJSONObject) {
        // Assigns the package-level customClientInfo, not a field of this instance, so the value
        // is seen by _getSystemInfo on every instance.
        customClientInfo = info;
    }
    private fun _getBaseSystemInfo(): UTSJSONObject {
        // Only the first call reads getSystemInfoSync. Later calls return the same stored object,
        // so any change to the device values after that first call is not picked up.
        if (this._hasBaseSystemInfo) {
            return this._baseSystemInfo;
        }
        val systemInfo = getSystemInfoSync();
        val appId = systemInfo.appId;
        val appLanguage = systemInfo.appLanguage;
        val appName = systemInfo.appName;
        val appVersion = systemInfo.appVersion;
        val appVersionCode = systemInfo.appVersionCode;
        val appWgtVersion = systemInfo.appWgtVersion;
        val browserName = systemInfo.browserName;
        val browserVersion = systemInfo.browserVersion;
        val deviceBrand = systemInfo.deviceBrand;
        val deviceId = systemInfo.deviceId;
        val deviceModel = systemInfo.deviceModel;
        val deviceType = systemInfo.deviceType;
        val osName = systemInfo.osName;
        val osVersion = systemInfo.osVersion;
        val romName = systemInfo.romName;
        val romVersion = systemInfo.romVersion;
        val ua = systemInfo.ua;
        val uniPlatform = systemInfo.uniPlatform;
        val uniRuntimeVersion = systemInfo.uniRuntimeVersion;
        val uniRuntimeVersionCode = systemInfo.uniRuntimeVersionCode;
        val uniCompilerVersion = systemInfo.uniCompilerVersion;
        val uniCompilerVersionCode = systemInfo.uniCompilerVersionCode;
        // The uppercase keys repeat other values: APPID and appId hold the same value, as do
        // DEVICEID and deviceId, OS and osName, and PLATFORM and uniPlatform.
        this._baseSystemInfo = _uO("APPID" to appId, "DEVICEID" to deviceId, "OS" to osName, "PLATFORM" to uniPlatform, "appId" to appId, "appLanguage" to appLanguage, "appName" to appName, "deviceId" to deviceId, "osName" to osName, "uniPlatform" to uniPlatform, "osVersion" to osVersion, "romName" to romName, "romVersion" to romVersion, "appVersion" to appVersion, "appVersionCode" to appVersionCode, "appWgtVersion" to appWgtVersion, "browserName" to browserName, "browserVersion" to browserVersion, "deviceBrand" to deviceBrand, "deviceModel" to deviceModel, "deviceType" to deviceType, "ua" to ua, "uniRuntimeVersion" to uniRuntimeVersion, "uniRuntimeVersionCode" to uniRuntimeVersionCode, "uniCompilerVersion" to uniCompilerVersion, "uniCompilerVersionCode" to uniCompilerVersionCode);
        this._hasBaseSystemInfo = true;
        return this._baseSystemInfo;
    }
    fun _getSystemInfo(): UTSJSONObject {
        // Builds a new object on each call. customClientInfo is copied first and the base info
        // second, so base keys win on a clash. For example, custom {appId: "x", channel: "y"}
        // keeps channel "y" but appId comes from the device.
        return UTSJSONObject.assign(_uO(), customClientInfo, this._getBaseSystemInfo());
    }
    private fun _getUniIdToken(): String {
        // A missing token becomes an empty string, which _getCallFunctionOptions treats as "no
        // token".
        val token = getStorageSync(UNI_ID_TOKEN_KEY);
        if (token == null) {
            return "";
        }
        return token as String;
    }
    private fun _isServerOk(host: String, port: Number): UTSPromise<Boolean> {
        // Never rejects. The promise resolves true only for HTTP 200 with body code 0. Any other
        // status, a non-zero code or a transport failure resolves false. The 500 ms timeout keeps
        // each probe in the ping chain short.
        return UTSPromise<Boolean> { resolve, reject ->
            val requestOptions = RequestOptions<Any>(url = "http://" + host + ":" + port.toString(10) + "/system/ping", method = "GET", timeout = 500, success = successFn@{ res: RequestSuccess<Any> ->
                if (numberEquals(res.statusCode, 200)) {
                    return@successFn resolve(numberEquals((res.data as UTSJSONObject).get("code"), 0));
                }
                return@successFn resolve(false);
            }, fail = failFn@{ fail: RequestFail ->
                return@failFn resolve(false);
            });
            NetworkManager.getInstance().request(requestOptions, RequestNetworkListener(requestOptions, UTSAndroid.getGenericType<Any>(), UTSAndroid.getGenericClassName<Any>()));
        };
    }
    // Pings each debugger address in turn; the first one that answers wins.
    private fun _pingLocalServer(): UTSPromise<UniCloudLocalServerInfo> {
        // Port 0 is the "no server found" marker that _pingLocalServer, _prepareLocalServer and
        // _prepareFunction all test for.
        val dummyServer: UniCloudLocalServerInfo = UniCloudLocalServerInfo("", 0);
        // Outside dev mode, or with no debugger addresses, no request is made and the marker is
        // returned at once.
        if (!isDev()) {
            return UTSPromise.resolve<UniCloudLocalServerInfo>(dummyServer);
        }
        if (numberEquals(debuggerInfo.address.length, 0)) {
            return UTSPromise.resolve<UniCloudLocalServerInfo>(dummyServer);
        }
        var promise: UTSPromise<UniCloudLocalServerInfo> = UTSPromise.resolve<UniCloudLocalServerInfo>(dummyServer);
        val port: Number = debuggerInfo.servePort;
        // Chains one step per address. Each step passes along a server found earlier and otherwise
        // probes its own host on the shared servePort. For example, with addresses [A, B]: if A
        // fails and B answers, the result is (B, port); if A answers, B is never probed.
        debuggerInfo.address.forEach(fun(host){
            promise = promise.then(fun(given0): UTSPromise<UniCloudLocalServerInfo> {
                val serverInfo = given0;
                if (!numberEquals(serverInfo.port, 0)) {
                    return UTSPromise.resolve<UniCloudLocalServerInfo>(serverInfo);
                }
                return this._isServerOk(host, port).then(fun(isOk): UTSPromise<UniCloudLocalServerInfo> {
                    if (isOk) {
                        return UTSPromise.resolve<UniCloudLocalServerInfo>(UniCloudLocalServerInfo(host, port));
                    } else {
                        return UTSPromise.resolve<UniCloudLocalServerInfo>(dummyServer);
                    }
                });
            });
        });
        return promise;
    }
    private fun _prepareLocalServer(): UTSPromise<UniCloudConnectInfo> {
        // Returns a plain "cloud" connect info, with no server attached, outside dev mode.
        if (!isDev()) {
            return UTSPromise.resolve<UniCloudConnectInfo>(UniCloudConnectInfo("cloud"));
        }
        return this._pingLocalServer().then(fun(given0): UTSPromise<UniCloudConnectInfo> {
            val serverInfo = given0;
            // When no address answered, a message is logged to the console and calls fall back to
            // "cloud". Otherwise a "local" connect info always carries the found host and port,
            // which _callLocalFunction relies on.
            if (numberEquals(serverInfo.port, 0)) {
                console.log("\u001B[33m\u5F53\u524D\u5BA2\u6237\u7AEF\u548CHBuilderX\u4E0D\u5728\u540C\u4E00\u5C40\u57DF\u7F51\u4E0B\uFF08\u6216\u5176\u4ED6\u7F51\u7EDC\u539F\u56E0\u65E0\u6CD5\u8FDE\u63A5HBuilderX\uFF09\uFF0CuniCloud\u672C\u5730\u8C03\u8BD5\u670D\u52A1\u4E0D\u5BF9\u5F53\u524D\u5BA2\u6237\u7AEF\u751F\u6548\u3002\u8BE6\u60C5\u53C2\u8003\uFF1A[\u5BA2\u6237\u7AEF\u8FDE\u63A5\u672C\u5730\u4E91\u51FD\u6570](https://uniapp.dcloud.net.cn/uniCloud/rundebug.html#calllocalfunction)\u3001[uniCloud\u53D1\u884C](https://uniapp.dcloud.net.cn/uniCloud/publish.html)\u001B[33m");
                return UTSPromise.resolve<UniCloudConnectInfo>(UniCloudConnectInfo("cloud"));
            } else {
                return UTSPromise.resolve<UniCloudConnectInfo>(UniCloudConnectInfo("local", UniCloudLocalServerInfo(serverInfo.host, serverInfo.port)));
            }
        });
    }
    private fun _checkFunction(host: String, port: Number, name: String): UTSPromise<String> {
        // Asks the local server whether this function can run locally, sending the failover
        // space's provider and spaceId if one exists. A transport failure resolves a NETWORK_ERROR
        // object instead of rejecting, so every outcome goes through the mapping below.
        return UTSPromise<UTSJSONObject> executor@{ resolve, reject ->
            val defaultSpaceInfo = this.failoverInstance?.uniCloudDefaultSpaceInfo;
            val provider = if (defaultSpaceInfo != null) { defaultSpaceInfo.provider } else { this._provider };
            val spaceId = if (defaultSpaceInfo != null) { defaultSpaceInfo.spaceId } else { this._spaceId };
            val url = "http://" + host + ":" + port.toString(10) + "/system/check-function";
            val requestOptions = RequestOptions<Any>(url = url, data = _uO("name" to name, "platform" to this._getSystemInfo().get("uniPlatform"), "provider" to provider, "spaceId" to spaceId), method = "POST", timeout = 3000, success = successFn@{ res: RequestSuccess<Any> ->
                return@successFn resolve(res.data as UTSJSONObject);
            }, fail = failFn@{ fail: RequestFail ->
                return@failFn resolve(_uO("code" to "NETWORK_ERROR", "message" to "连接本地调试服务失败，请检查客户端是否和主机在同一局域网下，自动切换为已部署的云函数。"));
            });
            NetworkManager.getInstance().request(requestOptions, RequestNetworkListener(requestOptions, UTSAndroid.getGenericType<Any>(), UTSAndroid.getGenericClassName<Any>()));
        }.then(fun(given0): String {
            val res = given0;
            val code = res.get("code");
            // message defaults to an empty string; only the ACTION_ENCRYPTED and unknown-code
            // branches read it.
            val message = (res.get("message") ?: "") as String;
            // Code 0 is the only result that runs the function locally. The three *_ENCRYPTED
            // codes warn and choose "cloud". SWITCH_TO_CLOUD chooses "cloud" silently.
            // NETWORK_ERROR and any unknown code log an error and throw SYSTEM_ERROR, which
            // rejects the promise returned to _prepareFunction.
            if (numberEquals(code, 0)) {
                return "local";
            }
            var warnMsg: String? = null;
            when (code) {
                "MODULE_ENCRYPTED" -> {
                    warnMsg = "\u6B64\u4E91\u51FD\u6570\uFF08" + name + "\uFF09\u4F9D\u8D56\u52A0\u5BC6\u516C\u5171\u6A21\u5757\u4E0D\u53EF\u672C\u5730\u8C03\u8BD5\uFF0C\u81EA\u52A8\u5207\u6362\u4E3A\u4E91\u7AEF\u5DF2\u90E8\u7F72\u7684\u4E91\u51FD\u6570";
                }
                "FUNCTION_ENCRYPTED" -> {
                    warnMsg = "\u6B64\u4E91\u51FD\u6570\uFF08" + name + "\uFF09\u5DF2\u52A0\u5BC6\u4E0D\u53EF\u672C\u5730\u8C03\u8BD5\uFF0C\u81EA\u52A8\u5207\u6362\u4E3A\u4E91\u7AEF\u5DF2\u90E8\u7F72\u7684\u4E91\u51FD\u6570";
                }
                "ACTION_ENCRYPTED" -> {
                    // The server's own message is preferred when it is non-empty.
                    warnMsg = if (message != "") { message } else { "需要访问加密的uni-clientDB-action，自动切换为云端环境" };
                }
                "NETWORK_ERROR" -> {
                    warnMsg = "连接本地调试服务失败，请检查客户端是否和主机在同一局域网下";
                    console.error(warnMsg);
                    throw createUniCloudError(warnMsg as String, ERROR_CODE["SYSTEM_ERROR"] as String);
                }
                "SWITCH_TO_CLOUD" -> {
                    // An empty warnMsg marks a silent switch; the check below skips the warning
                    // for it.
                    warnMsg = "";
                }
                else -> {
                    warnMsg = "检测本地调试服务出现错误：" + message + "，请检查网络环境或重启客户端再试";
                    console.error(warnMsg);
                    throw createUniCloudError(warnMsg as String, ERROR_CODE["SYSTEM_ERROR"] as String);
                }
            }
            if (warnMsg != "") {
                console.warn(warnMsg);
            }
            return "cloud";
        });
    }
    private fun _prepareFunction(options: UniCloudCallFunctionOptions): UTSPromise<UniCloudConnectInfo> {
        val name = options.name as String;
        val connectToCloud = UniCloudConnectInfo("cloud");
        // Encrypted calls, client-key requests and verify-client functions always go to the cloud,
        // without consulting the local server at all.
        if (isEncryptedCall(options) || isGetAppClientKeyRequest(options) || isNeedVerifyClient(this._provider, this._spaceId, name)) {
            return UTSPromise.resolve<UniCloudConnectInfo>(connectToCloud);
        }
        return this._prepareLocalServerHub.exec().then(fun(given0): UTSPromise<UniCloudConnectInfo> {
            val connectInfo = given0;
            // A "cloud" result, a missing server or port 0 each fall back to the cloud before any
            // per-function check is made.
            if (connectInfo.type == "cloud" || connectInfo.server == null) {
                return UTSPromise.resolve<UniCloudConnectInfo>(connectToCloud);
            }
            val server = connectInfo.server!!;
            if (numberEquals(server.port, 0)) {
                return UTSPromise.resolve<UniCloudConnectInfo>(connectToCloud);
            }
            val host = server.host;
            val port = server.port;
            return this._checkFunction(host, port, name).then(fun(value): UniCloudConnectInfo {
                val type = value;
                if (type == "cloud") {
                    return connectToCloud;
                } else {
                    // Only "local" reaches this branch, because _checkFunction returns either
                    // "cloud" or "local".
                    return UniCloudConnectInfo(type, UniCloudLocalServerInfo(host, port));
                }
            });
        });
    }
    /**
     * Returns new options with a shallow copy of data, so the caller's object is not modified.
     * clientInfo always overwrites any caller key of that name. uniIdToken is added only when the
     * stored token is non-empty. name and secretType are carried over unchanged.
     */
    fun _getCallFunctionOptions(options: UniCloudCallFunctionOptions): UniCloudCallFunctionOptions {
        val name = options.name;
        val data = options.data ?: _uO();
        val dataCopy = _uO();
        data.toMap().forEach(fun(value, key){
            dataCopy.set(key as String, value);
        });
        dataCopy.set("clientInfo", this._getSystemInfo());
        val token = this._getUniIdToken();
        if (token != "") {
            // Reads storage a second time rather than reusing the token read above.
            dataCopy.set("uniIdToken", this._getUniIdToken());
        }
        return UniCloudCallFunctionOptions(name, dataCopy, options.secretType);
    }
    fun _ensureClientKey(forceUpdate: Boolean = false): UTSPromise<Unit> {
        return wrapUTSPromise(suspend w@{
            // Goes straight to the provider client, skipping callFunction, so this request is
            // never routed locally, encrypted or retried.
            val res = await(this._callCloudFunction(UniCloudCallFunctionOptions(ENSURE_CLIENT_KEY_FUNCTION, _uO("spaceId" to this._spaceId))));
            val getRes = res.result;
            // Any errCode in the result, of any value, aborts with SYSTEM_ERROR before the key
            // fields are read.
            if (getRes.get("errCode") != null) {
                throw createUniCloudError("ensureClientKey error =>:" + getRes.get("errCode"), ERROR_CODE["SYSTEM_ERROR"] as String);
            }
            val key: String = getRes.get("key") as String;
            val appSecret: String = getRes.get("appSecret") as String;
            val appPort: Number = getRes.get("appPort") as Number;
            // key, appSecret and appPort are cast without checks, so a response missing any of
            // them throws at the cast instead of calling initClientKey.
            initClientKey(key, appSecret, appPort);
        });
    }
    fun _isClientKeyNotFound(response: UniCloudCallFunctionResult<UTSJSONObject>): Boolean {
        val result = response.result;
        // A response counts as "key not found" only when errCode is 70009 and errSubject equals
        // the shared subject value. The same code with a different subject is passed through as an
        // ordinary result.
        return numberEquals(result.get("errCode"), 70009) && result.get("errSubject") == subject;
    }
    private fun _getVerifyClientSignOption(): UTSPromise<UTSJSONObject> {
        return wrapUTSPromise(suspend w@{
            // Encrypts an empty object. The ciphertext becomes verifyClientSign and the key id
            // becomes encryptKeyId, which the server uses to check that the call comes from this
            // client.
            val encrypted = await(this._secureNetworkManager.encrypt(_uO()));
            val verifyClientSign = encrypted.get("data");
            val encryptKeyId = encrypted.get("key");
            return@w _uO("verifyClientSign" to verifyClientSign, "encryptKeyId" to encryptKeyId);
        });
    }
    private fun _encryptData(data: UTSJSONObject): UTSPromise<UTSJSONObject> {
        return wrapUTSPromise(suspend w@{
            return@w this._secureNetworkManager.encrypt(data);
        });
    }
    fun _callCloudFunction(options: UniCloudCallFunctionOptions): UTSPromise<UniCloudCallFunctionResult<UTSJSONObject>> {
        return wrapUTSPromise(suspend w@{
            // Sends the request to whichever provider client the constructor built, with no local
            // routing.
            return@w this._client.callFunction(options);
        });
    }
    fun _callLocalFunction(options: UniCloudCallFunctionOptions): UTSPromise<UniCloudCallFunctionResult<UTSJSONObject>> {
        // Asks the local-server hub again. If it answers "cloud", the call goes to the deployed
        // function instead of failing.
        return this._prepareLocalServerHub.exec().then(fun(given0): UTSPromise<UniCloudCallFunctionResult<UTSJSONObject>> {
            val connectInfo = given0;
            if (connectInfo.type == "cloud") {
                return this._callCloudFunction(options);
            }
            val server = connectInfo.server!!;
            val host = server.host;
            val port = connectInfo.server!!.port;
            val name = options.name;
            val data = options.data;
            // Unlike the ping and check probes, no timeout is set on this request. The provider
            // sent is the failover space's value when present, and toServiceProvider(_provider)
            // otherwise.
            return UTSPromise<UniCloudCallFunctionResult<UTSJSONObject>> executor@{ resolve, reject ->
                val defaultSpaceInfo = this.failoverInstance?.uniCloudDefaultSpaceInfo;
                val provider = if (defaultSpaceInfo != null) { defaultSpaceInfo.provider } else { toServiceProvider(this._provider) };
                val url = "http://" + host + ":" + port.toString(10) + "/cloudfunctions/" + name;
                val requestOptions = RequestOptions<Any>(url = url, data = _uO("provider" to provider, "platform" to this._getSystemInfo().get("uniPlatform"), "param" to data), method = "POST", success = successFn@{ res: RequestSuccess<Any> ->
                    if (numberEquals(res.statusCode, 200)) {
                        return@successFn resolve(UniCloudCallFunctionResult<UTSJSONObject>(res.data as UTSJSONObject));
                    }
                    // On a non-200 status the error is built from the body. A null body gives
                    // NETWORK_ERROR with the status. A non-empty string code keeps that code. A
                    // numeric code (typeof "number" or "Int") keeps the number. An empty string or
                    // any other type falls back to NETWORK_ERROR with the status, e.g. status 500
                    // with code "" gives that message with 500.
                    if (res.data == null) {
                        return@successFn reject(createUniCloudError("\u8C03\u7528\u672C\u5730\u4E91\u51FD\u6570\u5931\u8D25\uFF0C\u72B6\u6001\u7801\uFF1A" + res.statusCode.toString(10), ERROR_CODE["NETWORK_ERROR"] as String));
                    }
                    val resData = res.data as UTSJSONObject;
                    val errCode = resData.get("code");
                    val errMsg = resData.get("message");
                    val errCodeType = UTSAndroid.`typeof`(errCode);
                    if ("string" == errCodeType && errCode != "") {
                        return@successFn reject(createUniCloudError(errMsg as String, errCode as String));
                    } else if ("number" == errCodeType || "Int" == errCodeType) {
                        return@successFn reject(createUniCloudError(errMsg as String, errCode as Number));
                    } else {
                        return@successFn reject(createUniCloudError("\u8C03\u7528\u672C\u5730\u4E91\u51FD\u6570\u5931\u8D25\uFF0C\u72B6\u6001\u7801\uFF1A" + res.statusCode.toString(10), ERROR_CODE["NETWORK_ERROR"] as String));
                    }
                }, fail = failFn@{ err: RequestFail ->
                    return@failFn reject(createUniCloudError(err.errMsg, ERROR_CODE["NETWORK_ERROR"] as String));
                });
                NetworkManager.getInstance().request(requestOptions, RequestNetworkListener(requestOptions, UTSAndroid.getGenericType<Any>(), UTSAndroid.getGenericClassName<Any>()));
            };
        });
    }
    /**
     * Changes the given options in place and returns the same object. The client key is awaited
     * only for verify-client or encrypted calls. Verify-client calls get a _uniCloudOptions sign
     * added to their data.
     */
    fun _prepareEncryptionOptions(options: UniCloudCallFunctionOptions): UTSPromise<UniCloudCallFunctionOptions> {
        return wrapUTSPromise(suspend w@{
            val name = options.name as String;
            val needVerifyClient = isNeedVerifyClient(this._provider, this._spaceId, name);
            val isEncryption = isEncryptedCall(options);
            val isRequestEncrypted = isEncryptedRequest(options);
            if (needVerifyClient || isEncryption) {
                await(this._ensureClientKeyHub.exec());
            }
            if (needVerifyClient) {
                if (options.data == null) {
                    options.data = _uO();
                }
                options.data!!.set("_uniCloudOptions", await(this._getVerifyClientSignOption()));
            }
            // For a call that is both verify-client and encrypted, the sign added just above sits
            // inside originalData and so ends up inside content.
            val originalData = options.data ?: _uO();
            if (!isEncryption) {
                return@w options;
            }
            // This runs for every encrypted call, even when only the response is encrypted,
            // because the returned key id must be sent either way.
            val encryptDataResult = await(this._encryptData(originalData));
            // The encrypted payload replaces data with exactly two keys. content holds the
            // ciphertext if the request is encrypted, or the plain original data otherwise.
            // _uniCloudOptions holds secretType and encryptKeyId.
            options.data = _uO();
            if (isRequestEncrypted) {
                options.data!!.set("content", encryptDataResult.get("data") as String);
            } else {
                options.data!!.set("content", originalData);
            }
            options.data!!.set("_uniCloudOptions", _uO("secretType" to options.secretType, "encryptKeyId" to (encryptDataResult.get("key") as String)));
            return@w options;
        });
    }
    open fun callFunction(options: UniCloudCallFunctionOptions): UTSPromise<UniCloudCallFunctionResult<UTSJSONObject>> {
        return wrapUTSPromise(suspend w@{
            val provider = this._provider;
            val spaceId = this._spaceId;
            val name = options.name as String;
            val needVerifyClient = isNeedVerifyClient(provider, spaceId, name);
            val isEncryption = isEncryptedCall(options);
            val isResponseEncrypted = isEncryptedResponse(options);
            val data = options.data ?: _uO();
            // Snapshots data before _prepareEncryptionOptions changes options.data, so a retry
            // re-prepares from the plain payload. The copy is shallow: nested objects are shared
            // with the caller.
            val originalData = UTSJSONObject.assign(_uO(), data);
            val originalOptions = UniCloudCallFunctionOptions(options.name, originalData, options.secretType);
            val preparedOptions = await(this._prepareEncryptionOptions(options));
            val callFunctionOptions = this._getCallFunctionOptions(preparedOptions);
            return@w this._prepareFunction(callFunctionOptions).then(fun(given0): UTSPromise<UniCloudCallFunctionResult<UTSJSONObject>> {
                val connectInfo = given0;
                return wrapUTSPromise(suspend w1@{
                    // The connect type from _prepareFunction decides the path; only "cloud" goes
                    // straight to the provider client.
                    var res = if (connectInfo.type == "cloud") {
                        await(this._callCloudFunction(callFunctionOptions));
                    } else {
                        await(this._callLocalFunction(callFunctionOptions));
                    };
                    // The server no longer knows this client's key: refresh it and retry once with the untouched options
                    if (needVerifyClient && this._isClientKeyNotFound(res)) {
                        await(this._ensureClientKey(true));
                        // The retry calls the public callFunction again, so it goes through
                        // preparation, routing and decryption from the start.
                        return@w1 await(this.callFunction(originalOptions));
                    }
                    // Decryption needs both an encrypted call and encrypted response mode. The
                    // result must then carry key, iv and data strings; any decrypt failure becomes
                    // INVALID_PARAM.
                    if (isEncryption && isResponseEncrypted) {
                        val result = res.result;
                        val key: String = result.get("key") as String;
                        val iv: String = result.get("iv") as String;
                        val encryptedContent = result.get("data") as String;
                        val originalResponseData: UTSJSONObject = try {
                            decrypt(encryptedContent, key, iv);
                        } catch (error: Throwable) {
                            throw createUniCloudError("decrypt data failed", ERROR_CODE["INVALID_PARAM"] as String);
                        };
                        val decryptedResult = _uO();
                        // If the decrypted payload has its own $encrypted field, only that field
                        // is kept under data; otherwise the whole payload is. The wrapper always
                        // adds $encrypted true, spaceId and the function name, and keeps the
                        // original requestTs.
                        if (originalResponseData.get("\$encrypted") == null) {
                            decryptedResult.set("data", originalResponseData);
                        } else {
                            decryptedResult.set("data", _uO("\$encrypted" to originalResponseData.get("\$encrypted")));
                        }
                        decryptedResult.set("\$encrypted", true);
                        decryptedResult.set("spaceId", this._spaceId);
                        decryptedResult.set("functionName", originalOptions.name);
                        res = UniCloudCallFunctionResult(decryptedResult, res.requestTs);
                    }
                    return@w1 res;
                });
            });
        });
    }
    open fun uploadFile(options: UniCloudUploadFileOptions): UTSPromise<UniCloudUploadFileResult> {
        // Passes the options unchanged to the provider client chosen in the constructor, with no
        // local-server routing.
        return this._client.uploadFile(options);
    }
    open fun getTempFileURL(options: UniCloudGetTempFileURLOptions): UTSPromise<UniCloudGetTempFileURLResult> {
        return this._client.getTempFileURL(options);
    }
    open fun <T : InternalUniCloudCloudObjectCaller> importObject(objectName: String, options: UniCloudImportObjectOptions, clazz: Class<T>): T {
        // Passes this instance to internalImportObject, so cloud-object calls made through the
        // returned caller can use this instance.
        return internalImportObject(this, objectName, options, clazz);
    }
    open fun connectWebSocket(options: UniCloudConnectWebSocketOptions): SocketTask {
        // The socket comes from the provider client; only the "alipay" client was given wsEndpoint
        // in the constructor.
        return this._client.connectWebSocket(options);
    }
}
