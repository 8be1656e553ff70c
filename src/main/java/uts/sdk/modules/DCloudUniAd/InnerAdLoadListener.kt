/*
 * Receives feed-ad load results for a FeedAdType, turning failures into a UniAdError and pooling
 * loaded ads in adCache per slot.
 */
package uts.sdk.modules.DCloudUniAd

import io.dcloud.ads.core.v2.feed.DCFeedAd
import io.dcloud.ads.core.v2.feed.DCFeedAdLoadListener
import io.dcloud.uniapp.UniAggregateError
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSError
import io.dcloud.uts.compareTo
import io.dcloud.uts.resolveUTSKeyIterator
import org.json.JSONArray
import org.json.JSONObject

open class InnerAdLoadListener : DCFeedAdLoadListener {
	
	private var feedAd : FeedAdType;
	
	constructor(feedAd : FeedAdType) {
		this.feedAd = feedAd;
	}
	/**
	 * Source error fields are read with opt getters, so missing ones become 0 or an empty string,
	 * and an aggregate cause is attached only when at least one entry exists.
	 */
	override fun onError(code : Int, msg: String, sourceErrors: JSONArray?) {
		
		var list : UTSArray<UTSError> = UTSArray()
		
		if (sourceErrors != null) {
			for (index in 0 until sourceErrors.length()) {
				var obj : JSONObject = sourceErrors.getJSONObject(index);
				list.push(UniAdSourceError(obj.optInt("code"),obj.optString("msg"),obj.optString("p"),obj.optString("id")));
			}
		}
		
		var err : UniAdError = UniAdErrorImpl(code,msg,if (list.length > 0) UniAggregateError(list) else null);
		
		feedAd.fail(err)
		
		
	}
	override fun onFeedAdLoad(ads: List<DCFeedAd>) {
		
		// The key concatenates adpid and width, e.g. "ad1" and 300 give "ad1300".
		var key = feedAd.adpid + feedAd.width;
		
		var feedAds : ArrayList<IFeedAd> = adCache.get(key) as ArrayList<IFeedAd>? ?: ArrayList()

		for (adData in resolveUTSKeyIterator(ads) as List<DCFeedAd>) {
			feedAds.add(FeedAd(adData,feedAd.adpid,feedAd.width));
		}
		
		// The last ad appended is handed out and the rest stay cached for later requests; if there
		// are no loaded or cached ads, removeAt(-1) throws.
		var ad : IFeedAd = feedAds.removeAt(feedAds.size - 1);
		adCache.put(key,feedAds);
		feedAd.success(ad)
		
	}
}
