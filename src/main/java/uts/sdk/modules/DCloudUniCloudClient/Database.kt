/*
 * Entry point that turns its arguments into a Collection builder, exposes the command and geo
 * companions, and sends several prepared commands through one sendMultiSend call.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.UTSPromise
import io.dcloud.uts._uA
import io.dcloud.uts._uO

open class Database {
	private var _client: UniCloudUnified;
	constructor(client: UniCloudUnified){
		_client = client;
	}
	open fun collection(vararg spreadArgs: Any): Collection {
		var collectionList = UTSArray<Any?>(*spreadArgs);
		return Collection(this._client, collectionList)
	}
	
	open fun getCommand(): UniCloudDBCommand.Companion {
		return UniCloudDBCommand;
	}
	open fun getGeo(): UniCloudDBGeo.Companion {
		return UniCloudDBGeo;
	}
	open fun multiSend(vararg spreadArgs: UTSJSONObject): UTSPromise<UniCloudDBMultiSendResult> {
		val commandList = UTSArray<UTSJSONObject>(*spreadArgs)
		// Each command object is wrapped as {"command": item}. The Stages here starts empty and is
		// only used to carry the client for sending.
		return Stages(_uA(), false, _client).sendMultiSend(commandList.map(fun(item: UTSJSONObject): UTSJSONObject {
			return _uO("command" to item)
		}))
	}
}
