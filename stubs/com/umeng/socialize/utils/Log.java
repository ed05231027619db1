// Stand-in for the umeng share SDK (not served by any registry), written from the app's callers:
// its log, written to android.util.Log while Config.DEBUG is on.
package com.umeng.socialize.utils;

import com.umeng.socialize.Config;

public class Log {
	public static void d(String tag, String msg) {
		if (Config.DEBUG) {
			android.util.Log.d(tag, msg);
		}
	}
}
