// Stand-in for the JPush client SDK (not served by any registry), written from the app's callers.
// No push service is reached: nothing is registered, so only a broadcast sent on this device with
// the notification-opened action reaches the app's receiver.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}
}
