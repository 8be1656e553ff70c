/*
 * Builds a database query as a chain of named stages and hands it off for execution. Builder
 * methods such as field, skip, limit and orderBy each push one Stage carrying their single
 * argument, then return a new UniCloudDBQuery over the result with the same client. The terminal
 * calls get and count push a final stage and send the stages, while getTemp pushes a stage and
 * returns their JSON form without sending anything.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts._uA

open class UniCloudDBQuery {
    private var _client: UniCloudUnified
    // 获取查询语句
    private var _stages: Stages
    constructor(client: UniCloudUnified, stages: Stages) {
        this._client = client;
        this._stages = stages;
    }
    
    /**
     * Adds a get stage with no arguments when arg is null, or with arg as its only argument
     * otherwise, then forwards the sent result or error to the returned promise.
     */
    open fun get(arg: UTSJSONObject? = null): UTSPromise<UniCloudDBGetResult> {
        return UTSPromise<UniCloudDBGetResult>(fun(resolve, reject){
            // A getOne value of true is refused with a system-error UniCloudError before any stage
            // is pushed.
            if (arg != null && arg["getOne"] == true) {
                throw createUniCloudError("Paramter getOne is not supported yet", ERROR_CODE["SYSTEM_ERROR"] as String);
            }
            
            this._stages.push(Stage("get", if(arg == null) {
                UTSArray<Any?>()
            } else {
                _uA(
                    arg
                )
            })).sendGet().then(fun(res: UniCloudDBGetResult){
                resolve(res);
            }
                    ).`catch`(fun(err){
                        reject(err as UniCloudError);
                    });
        });
    }
    /**
     * Returns the promise from sendCount directly; the count stage always has an empty argument
     * list.
     */
    open fun count(): UTSPromise<UniCloudDBCountResult> {
        return this._stages.push(Stage("count", UTSArray<Any?>())).sendCount();
    }
    /**
     * Synchronous: returns the serialized stages ending in a getTemp stage and makes no request.
     */
    open fun getTemp(arg: UTSJSONObject? = null): UTSJSONObject {
        return this._stages.push(Stage("getTemp", if(arg == null) {
            UTSArray<Any?>()
        } else {
            _uA(
                arg
            )
        })).toJSON();
    }
    
    //配置field
    open fun field(filed: String): UniCloudDBQuery {
        return UniCloudDBQuery(this._client, this._stages.push(Stage("field", _uA(
            filed
        ))));
    }
    
    // 配置skip
    open fun skip(num: Number): UniCloudDBQuery {
        return UniCloudDBQuery(this._client, this._stages.push(Stage("skip", _uA(
            num
        ))));
    }
    
    // 配置limit
    open fun limit(num: Number): UniCloudDBQuery {
        return UniCloudDBQuery(this._client, this._stages.push(Stage("limit", _uA(
            num
        ))));
    }
    
    //配置orderBy
    open fun orderBy(order: String): UniCloudDBQuery {
        return UniCloudDBQuery(this._client, this._stages.push(Stage("orderBy", _uA(
            order
        ))));
    }
    
    //配置groupBy
    open fun groupBy(field: String): UniCloudDBQuery {
        return UniCloudDBQuery(this._client, this._stages.push(Stage("groupBy", _uA(
            field
        ))));
    }
    
    //配置groupField
    open fun groupField(field: String): UniCloudDBQuery {
        return UniCloudDBQuery(this._client, this._stages.push(Stage("groupField", _uA(
            field
        ))));
    }
    // 配置distinct
    open fun distinct(field: String): UniCloudDBQuery {
        return UniCloudDBQuery(this._client, this._stages.push(Stage("distinct", _uA(
            field
        ))));
    }
    
    //配置geoNear
    open fun geoNear(options: UTSJSONObject): UniCloudDBQuery {
        return UniCloudDBQuery(this._client, this._stages.push(Stage("geoNear", _uA(
            options
        ))));
    }
}
