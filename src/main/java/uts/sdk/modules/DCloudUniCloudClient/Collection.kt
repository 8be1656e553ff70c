/*
 * Starts a database query chain for the given collection list by seeding a Stages record with a
 * "collection" stage. Chainable methods push one named Stage with its arguments and wrap the
 * result in UniCloudDBFilter (where, doc, aggregate, foreignKey) or UniCloudDBQuery (field, skip,
 * limit, orderBy). Terminal methods push their stage and call the matching send or toJSON on
 * Stages, all sharing one client.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts._uA

open class Collection {
	private var _client: UniCloudUnified;
	private var _collectionList: UTSArray<Any?>
	private var _stages: Stages;
	constructor(client: UniCloudUnified, collectionList: UTSArray<Any?>){
		_client = client;
		_collectionList = collectionList
		// The "collection" stage seeds the list, so stages pushed later come after it.
		_stages = Stages(_uA(Stage("collection", collectionList)), false, client)
	}
	open fun where(condition: Any): UniCloudDBFilter {
		return UniCloudDBFilter(this._client, this._stages.push(Stage("where", _uA(
			condition
		))))
	}
	open fun doc(docId: String): UniCloudDBFilter {
		return UniCloudDBFilter(this._client, this._stages.push(Stage("doc", _uA(
			docId
		))))
	}
	open fun aggregate(): UniCloudDBFilter {
		return UniCloudDBFilter(this._client, this._stages.push(Stage("aggregate", _uA())))
	}
	
	open fun foreignKey(foreignKey: String): UniCloudDBFilter {
		return UniCloudDBFilter(this._client, this._stages.push(Stage("foreignKey", _uA(
			foreignKey
		))))
	}
	
	/**
	 * An object goes to sendAdd for a single add result, while the array overload below pushes the
	 * same "add" stage name but sends it as a batch.
	 */
	open fun add(data: UTSJSONObject): UTSPromise<UniCloudDBAddResult> {
		return this._stages.push(Stage("add", _uA(data))).sendAdd();
	}
	open fun add(data: UTSArray<UTSJSONObject>): UTSPromise<UniCloudDBBatchAddResult> {
		return this._stages.push(Stage(
			"add",
			_uA(
				data
			)
		)).sendBatchAdd();
	}
	
	open fun get(arg: UTSJSONObject? = null): UTSPromise<UniCloudDBGetResult> {
		return UTSPromise { resolve, reject ->
			if (arg != null && arg["getOne"] == true) {
				// An arg whose getOne is exactly true is refused before any stage is pushed.
				throw createUniCloudError("Paramter getOne is not supported yet", ERROR_CODE["SYSTEM_ERROR"] as String)
			}
			// A null arg gives a "get" stage with no arguments, otherwise arg is its only
			// argument.
			this._stages.push(Stage("get", if(arg == null){
				_uA()
			}else{
				_uA(
					arg
				)
			})).sendGet().then({ res ->
				resolve(res);
			}).`catch`({ err ->
				reject(err as UniCloudError);
			})
		}
	}
	
	open fun count(): UTSPromise<UniCloudDBCountResult> {
		return this._stages.push(Stage("count", _uA())).sendCount();
	}
	
	/**
	 * Serializes the stages, including this "getTemp" stage, instead of sending a request.
	 */
	open fun getTemp(): UTSJSONObject {
		return this._stages.push(Stage("getTemp", _uA())).toJSON()
	}
	
	// 过滤器相关
	open fun field(filed: String): UniCloudDBQuery {
		return UniCloudDBQuery(this._client, this._stages.push(Stage("field", _uA(
			filed
		))))
	}
	open fun skip(num: Number): UniCloudDBQuery {
		return UniCloudDBQuery(this._client, this._stages.push(Stage("skip", _uA(
			num
		))))
	}
	open fun limit(num: Number): UniCloudDBQuery {
		return UniCloudDBQuery(this._client, this._stages.push(Stage("limit", _uA(
			num
		))))
	}
	open fun orderBy(order: String): UniCloudDBQuery {
		return UniCloudDBQuery(this._client, this._stages.push(Stage("orderBy", _uA(
			order
		))))
	}
}
