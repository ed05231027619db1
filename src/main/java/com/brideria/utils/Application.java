/*
 * Application subclass that registers share-platform keys when it is constructed. In onCreate it
 * exposes itself through the static context and instance fields and starts the share SDK and the
 * push service. Installing the crash handler is a separate call to initCrashHandler.
 */
package com.brideria.utils;

import android.content.Context;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class Application extends android.app.Application {

	public static Context context = null;

	{
		// 微信 appid appsecret
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		// QQ分享 appId appKey
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
	}

	private static Application instance;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		Config.DEBUG = true;
		UMShareAPI.get(this);
		instance = this;
		JPushHelper.initJPush(this);
	}

	public static Application getInstance() {
		return instance;
	}

	public void initCrashHandler() {
		CrashHandler.getInstance().init(this);
	}
}
