/*
 * Wraps one DCFeedAd for display inside a UTS component and passes its events on to an optional
 * IFeedAdEventListener. render registers this object as the ad's listener. A self-rendered ad gets
 * its view from CustomFAOL and is added to the container at once. An express ad is rendered by the
 * SDK; onRenderSuccess then measures it in an invisible AdWrapView, and onSizeChanged moves it
 * into the container and sizes the component. setAndroidActivity must come before render, because
 * activity is dereferenced with !!.
 */
package uts.sdk.modules.DCloudUniAd

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import io.dcloud.ads.core.v2.feed.CustomFAOL
import io.dcloud.ads.core.v2.feed.DCFeedAd
import io.dcloud.ads.core.v2.feed.DCFeedAdListener
import io.dcloud.uts.component.UTSComponent

open class FeedAd(_ad: DCFeedAd, adpid: String, _width: Int) : IFeedAd, DCFeedAdListener, AdViewSizeChangedListener {
	open var ad: DCFeedAd = _ad;
	open var adid: String = adpid;
	open var event: IFeedAdEventListener? = null;
	open var parentView: ViewGroup? = null;
	open var activity: Activity? = null;
	open var adView : View? = null;
	open var activityRootView : ViewGroup? = null;
	open var comp : UTSComponent<View>? = null;
	open var width: Int = _width;
	open var adWrapView: AdWrapView? = null;

	/**
	 * Both views are detached first, because Android will not add a view that still has a parent
	 * to another one.
	 */
	override fun onSizeChanged(h: Int) {
		if (adWrapView != null) {
			adWrapView?.setListener(null);
		}
		if (adWrapView?.parent != null) {
			var parentView = adWrapView?.parent as ViewGroup;
			parentView.removeView(adWrapView as View);
		}

		if (adView?.parent != null) {
			var parentView = adView?.parent as ViewGroup;
			parentView.removeView(adView as View);
		}

		// A measured height of 10 or less counts as a failed render; otherwise the container's
		// children are replaced by the ad at full width and wrap height.
		if (h > 10) {
			parentView?.removeAllViews();
			parentView?.addView(adView!!, ViewGroup.LayoutParams(-1,-2));
			// 指定广告布局区的高，让自定义广告布局与模板广告一致
			if (comp !== null) {
				comp!!.componentData?.setStyleHeight(h.toFloat());
			}
		} else {
			if (event !== null) {
				event!!.onRenderFail()
			}
		}
	}

	override fun getAdpid() : String {
		return adid;
	}

	override fun setAndroidActivity(activity: Activity) {
		this.activity = activity;
		// The content root hosts the measuring wrapper, and the cast throws if the activity has no
		// window or content view.
		activityRootView = this.activity?.window?.decorView?.findViewById<View>(android.R.id.content) as ViewGroup;
	}

	override fun onRenderFail() {
		if (this.event !== null) {
			event!!.onRenderFail()
		}
	}
	override fun onRenderSuccess() {
		adView = ad.getFeedAdView(activity!!);

		adWrapView = AdWrapView(this.activity!!);
		// The wrapper is kept invisible so it can be laid out at the requested width without being
		// seen, and it reports its size back through onSizeChanged.
		adWrapView?.setVisibility(View.INVISIBLE);
		adWrapView?.setListener(this);
		adWrapView?.addView(adView as View, ViewGroup.LayoutParams(width,-2));
		activityRootView!!.addView(adWrapView as View, ViewGroup.LayoutParams(width,-2));
	}
	override fun onClick() {
		if (this.event !== null) {
			event!!.onClicked()
		}
	}
	override fun onShow() {
	
	}
	override fun onShowError() {
		if (this.event !== null) {
			event!!.onShowError()
		}
	}
	override fun onClosed(reason: String) {
		// Only an express ad collapses the component height to zero when it closes.
		if (this.ad.isExpressAd()) {
			if (comp !== null) {
				comp!!.componentData?.setStyleHeight(0.0f);
			}
		}
		if (this.event !== null) {
			event!!.onClose()
		}
	}
	override fun destroy() {
		ad.destroy();
	}
	override fun setComponent(comp: UTSComponent<View>) {
		this.comp = comp;
	}
	override fun render(view: ViewGroup) {
		parentView = view;
		// 注册广告行为事件
		ad.setFeedAdListener(this);
		
		if (this.ad.isExpressAd()) {
			// 模板渲染
			ad.render();
		} else {
			// 自渲染
			adView = CustomFAOL(this.ad,this.activity!!).getFeedAOLView();
			if (parentView !== null) {
				parentView!!.addView(adView as View, ViewGroup.LayoutParams(-1,-1));
			}
		}
	}
	override fun setFeedAdEventListener(event: IFeedAdEventListener) {
		this.event = event;
	}
}
