/*
 * Sets the app icon's unread badge count by matching Build.MANUFACTURER and taking one
 * vendor-specific path: a delayed notification that carries the count, a broadcast Intent, or a
 * call on a launcher content provider. A shared instance is available from the companion.
 * sendBadgeNumber first caches the launch activity class name, which several broadcast paths read.
 * A manufacturer that matches no branch gets no badge update, and exceptions raised during
 * sendBadgeNumber's own dispatch are printed and dropped.
 */
package uts.sdk.modules.DCloudUniPush

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSRegExp
import io.dcloud.uts.compareTo
import io.dcloud.uts.numberEquals
import io.dcloud.uts.parseInt
import io.dcloud.uts.replace
import io.dcloud.uts.setTimeout
import io.dcloud.uts.toString

import java.io.Serializable
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Locale

import uts.sdk.modules.uniPush.R

open class BadgeHelper {
	/**
	 * Cached class name of the launch activity. It stays empty until a launch intent is found, so
	 * the lookup repeats on later calls until it succeeds.
	 */
	private var lancherActivityClassName = ""
	open fun sendBadgeNumber(context : Context, number : Number, badgeOption: BadgeOptions?) {
      // Filled at most once per instance. The broadcast paths send this value as the activity or
      // class name extra.
      if (lancherActivityClassName == "") {
        val pm = context.packageManager
        val intent = pm.getLaunchIntentForPackage(context.packageName)
        if (intent != null) {
          lancherActivityClassName = intent.component!!.className
        }
      }

      try {
        // Branches are tested in order and only the first match runs. The first two compare the
        // whole manufacturer string ignoring case, and the rest look for a substring in the
        // lowercased string.
        if (android.os.Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)) {
          // Runs 1000 ms later on the timer, after sendBadgeNumber has already returned.
          setTimeout({
              sendToXiaoMi(context, number, badgeOption)
          }, 1000)
        } else if (android.os.Build.MANUFACTURER.equals("samsung", ignoreCase = true)) {
          sendToSamsumg(context, number)
        } else if (android.os.Build.MANUFACTURER.lowercase().contains("sony")) {
          sendToSony(context, number)
        } else if (android.os.Build.MANUFACTURER.lowercase().contains("huawei")) {
          sendtoHuawei(context, number)
        } else if (android.os.Build.MANUFACTURER.lowercase().contains("vivo")) {
          sendtoVivo(context, number)
        } else if (android.os.Build.MANUFACTURER.lowercase().contains("oppo")) {
          sendtoOppo(context, number)
        } else if (android.os.Build.MANUFACTURER.lowercase().contains("honor")) {
          sendToHonor(context, number)
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
	}
	/**
	 * Calls the hidden SystemProperties.get(String) by reflection, strips every character except
	 * digits, dots and hyphens, and parses the result. For example, "V12" becomes "12" and yields
	 * 12.
	 */
	private fun getMIUIVersion() : Number{
		val c = Class.forName("android.os.SystemProperties")
		val get = c.getMethod("get", UTSAndroid.getJavaClass(""))
		val version = get.invoke(null, "ro.miui.ui.version.name") as String
		return parseInt(version.replace(UTSRegExp("[^0-9.-]", "g"), ""))
	}
	/**
	 * Builds a notification whose number is the badge count and tries to attach the count through
	 * a reflected extraNotification.setMessageCount. In finally, it either broadcasts the count
	 * (version below 6) or posts or cancels notification id 0.
	 */
	private fun sendToXiaoMi(context: Context, badgeNum : Number, badgeOption: BadgeOptions?) {
	      val miVersion = getMIUIVersion();
	      val isLess6 = miVersion < 6;
	      var mBuilder : Notification.Builder? = null
	      // From Android O a builder must name a channel, so the LOCAL_BADGE_NUM channel is
	      // registered before the builder refers to it.
	      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	        PushChannelManager__1.getInstance().setPushChannel(SetPushChannelOptions(null, "LOCAL_BADGE_NUM", context.resources.getString(R.string.dcloud_feature_aps_notification_desktop_icon_corner), true, null, 3))
	        mBuilder = Notification.Builder(context,"LOCAL_BADGE_NUM")
	      }else {
	        mBuilder = Notification.Builder(context);
	      }
	      // With no content given, the localized unread prompt is formatted with Locale.US and the
	      // integer count.
	      var extContent = badgeOption?.content
	      if (extContent == null) {
	        extContent = String.format(
	          Locale.US,
	          context.resources.getString(R.string.dcloud_feature_aps_notification_unread_prompt),
	          badgeNum.toInt()
	          )
	      }
	      mBuilder.setNumber(badgeNum.toInt()); //小米专用角标设置
	      mBuilder.setContentText(extContent);
	      mBuilder.setAutoCancel(true);

	      // getIdentifier returns 0 when the package has no drawable named push, and then the app
	      // icon is used instead.
	      val id : Int= context.getResources().getIdentifier("push", "drawable",context.getPackageName());
		  if(id<=0){
			  mBuilder.setSmallIcon(context.getApplicationInfo().icon);
		  }else{
			  mBuilder.setSmallIcon(id);
		  }
	      mBuilder.setDefaults(Notification.DEFAULT_LIGHTS)
	      val extPackageName = context.getPackageName()
	      val extPackageManager = context.getPackageManager()
	      val extLaunchIntent = extPackageManager.getLaunchIntentForPackage(extPackageName)
	      var extTitle = badgeOption?.title
	      if (extTitle == null) {
	        extTitle = context.applicationInfo.loadLabel(extPackageManager).toString(10)
	      }
	      mBuilder.setContentTitle(extTitle)
	      // FLAG_ONE_SHOT is always set. From Android M the intent is also marked immutable.
	      var flags = PendingIntent.FLAG_ONE_SHOT
	      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
	      }
	      val pendingIntent = PendingIntent.getActivity(context, 10019, extLaunchIntent, flags)
	      mBuilder.setContentIntent(pendingIntent)
	      mBuilder.setAutoCancel(true)
	      val mNotification = mBuilder.build()
	      mNotification.flags = Notification.FLAG_AUTO_CANCEL;
	      // Any reflection failure is swallowed and finally still runs, so the notification step
	      // below is taken either way.
	      try {

	        //设置小米桌面角标
	        @SuppressLint("PrivateApi") val field: Field =
	          mNotification.javaClass.getDeclaredField("extraNotification")
	        val extraNotification = field.get(mNotification)
	        var method: Method? = null
	        method = extraNotification.javaClass.getDeclaredMethod(
	          "setMessageCount",
	          Integer.TYPE
	        )
	        method.invoke(extraNotification, badgeNum.toInt())
	      } catch (e: Exception) {
	        //ignore
	      } finally {
	        // Below version 6 the count goes out only as a broadcast, and the built notification
	        // is never posted.
	        if (isLess6) {
	          val localIntent = Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE")
	          localIntent.putExtra(
	            "android.intent.extra.update_application_component_name",
	            lancherActivityClassName
	          )
	          localIntent.putExtra("android.intent.extra.update_application_message_text", badgeNum as Serializable)
	          context.sendBroadcast(localIntent)
	        } else {
	          // A count of 0 cancels id 0, removing the notification this method posted earlier.
	          // Any other count notifies at id 0 and replaces it.
	          if (numberEquals(badgeNum, 0)) {
	            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
	              .cancel(0)
	          } else {
	            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
	              .notify(0, mNotification)
	          }
	        }
	      }

	}
	/**
	 * Broadcasts the integer count with the package and the cached launch class name. If that name
	 * is still empty, the empty string is sent.
	 */
	private fun sendToSamsumg(context : Context, badgeNum : Number){
		val localIntent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
	    localIntent.putExtra("badge_count", badgeNum.toInt())
	    localIntent.putExtra("badge_count_package_name", context.packageName)
	    localIntent.putExtra("badge_count_class_name", lancherActivityClassName)
	    context.sendBroadcast(localIntent)
	}
	/**
	 * Uses the home-screen broadcast when its resource provider resolves, with SHOW_MESSAGE false
	 * for a count of 0. Otherwise it falls back to the generic BADGE_COUNT_UPDATE broadcast.
	 */
	private fun sendToSony(context : Context,badgeNum : Number) {
	    val numberContentProviderInfo = context.packageManager
	      .resolveContentProvider("com.sonymobile.home.resourceprovider", 0)
	    if (numberContentProviderInfo != null) {
	      val showMessage = !numberEquals(badgeNum, 0)
	      val localIntent = Intent()
	      localIntent.setAction("com.sonyericsson.home.action.UPDATE_BADGE")
	      localIntent.putExtra(
	        "com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE",
	        showMessage
	      )
	      localIntent.putExtra(
	        "com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME",
	        lancherActivityClassName
	      )
	      localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", badgeNum as Serializable)
	      localIntent.putExtra(
	        "com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME",
	        context.packageName
	      )
	      context.sendBroadcast(localIntent)
	    } else {
	      val localIntent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
	      localIntent.putExtra("badge_count", badgeNum as Serializable)
	      localIntent.putExtra("badge_count_package_name", context.packageName)
	      localIntent.putExtra("badge_count_class_name", lancherActivityClassName)
	      context.sendBroadcast(localIntent)
	    }
	}
	/**
	 * Calls change_badge on the launcher settings provider with the package, launch class and
	 * count. Negative counts are clamped, so -3 is sent as 0.
	 */
	private fun sendtoHuawei(context : Context, badgeNum : Number) {
		var setBadgeNum = badgeNum
		val contentUri = Uri.parse("content://com.huawei.android.launcher.settings/badge/")
		var tempBadgeNum = setBadgeNum
		if (setBadgeNum < 0) {
		  tempBadgeNum = 0
		}
		setBadgeNum = tempBadgeNum
		val bundle = Bundle()
		bundle.putString("package", context.packageName)
		// Looks up the launch class on each call instead of using the cached field. A missing
		// launch intent puts null into the bundle.
		val launchClassName = context.packageManager
		.getLaunchIntentForPackage(context.packageName)
		?.component
		?.className
		bundle.putString("class", launchClassName)
		bundle.putInt("badgenumber", setBadgeNum.toInt())
		context.getContentResolver().call(contentUri, "change_badge", null, bundle)
	}
	/**
	 * Broadcasts the package, a freshly looked-up launch class and the integer count. Any
	 * exception is ignored without logging.
	 */
	private fun sendtoVivo(context : Context, badgeNum : Number) {
		try {
		  val intent = Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM")
		  intent.putExtra("packageName", context.packageName)
		  val launcherClassName = context.packageManager
			.getLaunchIntentForPackage(context.packageName)
			?.component
			?.className
		  intent.putExtra("className", launcherClassName)
		  intent.putExtra("notificationNum", badgeNum.toInt())
		  context.sendBroadcast(intent)
		} catch (e: Exception) {
		}
	}
	/**
	 * Hands the count to setAppBadgeCount on the badge provider, except that 0 is sent as -1.
	 */
	private fun sendtoOppo(context : Context,badgeNum : Number) {
		var setBadgeNum = badgeNum
		if (numberEquals(setBadgeNum, 0)) {
		  setBadgeNum = -1
		}
		val extras = Bundle()
		extras.putInt("app_badge_count", setBadgeNum.toInt())
		context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"),
		"setAppBadgeCount", null, extras)
	}

	/**
     * Honor角标实现
     */
    private fun sendToHonor(context : Context,badgeNum : Number) {
    	// Makes the same provider call as sendtoHuawei against a different authority, with the
    	// same clamping of negative counts to 0.
    	var setBadgeNum = badgeNum
		val contentUri = Uri.parse("content://com.hihonor.android.launcher.settings/badge/")
		var tempBadgeNum = setBadgeNum
		if (setBadgeNum < 0) {
		  tempBadgeNum = 0
		}
		setBadgeNum = tempBadgeNum
		val bundle = Bundle()
		bundle.putString("package", context.packageName)
		val launchClassName = context.packageManager
		.getLaunchIntentForPackage(context.packageName)
		?.component
		?.className
		bundle.putString("class", launchClassName)
		bundle.putInt("badgenumber", setBadgeNum.toInt())
		context.getContentResolver().call(contentUri, "change_badge", null, bundle)
    }

	
	companion object {
		private var sharedInstance : BadgeHelper? = null
		/**
		 * Creates the instance on first call and returns the same one afterwards, so its cached
		 * launch class name is shared by every caller of getInstance.
		 */
		fun getInstance() : BadgeHelper{
			if (sharedInstance == null) {
				sharedInstance = BadgeHelper()
		    }
			return sharedInstance!!
		}
	}
}
