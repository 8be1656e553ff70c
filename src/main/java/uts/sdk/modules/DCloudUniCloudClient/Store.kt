/*
 * Persists uniCloud client session data (tokens, their expiry, user info, login type, device and
 * anonymous ids) in the app's synchronous key-value storage, scoped per service space. Each public
 * getter and setter passes a short logical key through _getRealKey, which maps it to a storage
 * name and appends the space id, so Stores with different space ids use separate entries. Getters
 * return null both when nothing is stored and when the stored value has an unexpected type, so
 * callers treat both cases as missing.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uniapp.extapi.getStorageSync
import io.dcloud.uniapp.extapi.removeStorageSync
import io.dcloud.uniapp.extapi.setStorageSync
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts._uA

open class Store {
    private var _spaceId: String
    /**
     * Maps each logical key to a storage-name prefix; only these nine logical keys are mapped, so
     * every key passed to remove or the private helpers should be one of them.
     */
    private var _keyMap: Map<String, String> = Map(_uA(_uA("accessTokenExpire", "access_token_expire"), _uA("accessToken", "access_token"), _uA("refreshToken", "refresh_token"), _uA("tcbTrace", "x-tcb-trace"), _uA("userInfo", "user_info"), _uA("loginType", "login_type"), _uA("anonymousUuid", "anonymous_uuid"), _uA("deviceId", "device_id"), _uA("tokenType", "token_type")));
    constructor(spaceId: String) {
        this._spaceId = spaceId;
    }
    /**
     * Builds the storage key as the mapped name, an underscore and the space id; for example,
     * accessToken with space id abc gives access_token_abc.
     */
    private fun _getRealKey(key: String): String {
        return this._keyMap[key] + "_" + this._spaceId;
    }
    private fun _getStore(key: String): Any? {
        val storageValue = getStorageSync(this._getRealKey(key));
        return storageValue;
    }
    private fun _setStore(key: String, value: Any?) {
        setStorageSync(this._getRealKey(key), value);
    }
    open fun remove(key: String) {
        removeStorageSync(this._getRealKey(key));
    }
    open fun getAccessTokenExpire(): Number? {
        val value = this._getStore("accessTokenExpire");
        if (value == null) {
            return null;
        }
        // A stored value of any other type is reported as null instead of being cast, so a foreign
        // or corrupt entry reads as absent rather than throwing.
        if (UTSAndroid.`typeof`(value) == "number") {
            return value as Number;
        }
        return null;
    }
    open fun setAccessTokenExpire(value: Number) {
        this._setStore("accessTokenExpire", value);
    }
    open fun getAccessToken(): String? {
        val value = this._getStore("accessToken");
        if (value == null) {
            return null;
        }
        if (UTSAndroid.`typeof`(value) == "string") {
            return value as String;
        }
        return null;
    }
    open fun setAccessToken(value: String) {
        this._setStore("accessToken", value);
    }
    open fun getRefreshToken(): String? {
        val value = this._getStore("refreshToken");
        if (value == null) {
            return null;
        }
        if (UTSAndroid.`typeof`(value) == "string") {
            return value as String;
        }
        return null;
    }
    open fun setRefreshToken(value: String) {
        this._setStore("refreshToken", value);
    }
    open fun getTcbTrace(): String? {
        val value = this._getStore("tcbTrace");
        if (value == null) {
            return null;
        }
        if (UTSAndroid.`typeof`(value) == "string") {
            return value as String;
        }
        return null;
    }
    open fun setTcbTrace(value: String) {
        this._setStore("tcbTrace", value);
    }
    open fun getUserInfo(): UTSJSONObject? {
        val value = this._getStore("userInfo");
        if (value == null) {
            return null;
        }
        // Uses an instance check rather than the typeof string, so only a UTSJSONObject passes and
        // any other stored shape yields null.
        if (value is UTSJSONObject) {
            return value;
        }
        return null;
    }
    open fun setUserInfo(value: UTSJSONObject) {
        this._setStore("userInfo", value);
    }
    open fun getLoginType(): String? {
        val value = this._getStore("loginType");
        if (value == null) {
            return null;
        }
        if (UTSAndroid.`typeof`(value) == "string") {
            return value as String;
        }
        return null;
    }
    open fun setLoginType(value: String) {
        this._setStore("loginType", value);
    }
    open fun getAnonymousUuid(): String? {
        val value = this._getStore("anonymousUuid");
        if (value == null) {
            return null;
        }
        if (UTSAndroid.`typeof`(value) == "string") {
            return value as String;
        }
        return null;
    }
    open fun setAnonymousUuid(value: String) {
        this._setStore("anonymousUuid", value);
    }
    open fun getDeviceId(): String? {
        val value = this._getStore("deviceId");
        if (value == null) {
            return null;
        }
        if (UTSAndroid.`typeof`(value) == "string") {
            return value as String;
        }
        return null;
    }
    open fun setDeviceId(value: String) {
        this._setStore("deviceId", value);
    }
    open fun getTokenType(): String? {
        val value = this._getStore("tokenType");
        if (value == null) {
            return null;
        }
        if (UTSAndroid.`typeof`(value) == "string") {
            return value as String;
        }
        return null;
    }
    open fun setTokenType(value: String) {
        this._setStore("tokenType", value);
    }
    /**
     * Clears only the access token, its expiry and the login type; the refresh token, user info,
     * device id, anonymous id, trace and token type stay stored.
     */
    open fun resetAccessToken() {
        this.remove("accessToken");
        this.remove("accessTokenExpire");
        this.remove("loginType");
    }
}
