// Stand-in for the umeng share SDK (not served by any registry), written from the app's callers:
// the platforms' app keys. No platform is reached, so the keys are kept nowhere.
package com.umeng.socialize;

public class PlatformConfig {
	public static void setWeixin(String appId, String appSecret) {
	}

	public static void setQQZone(String appId, String appKey) {
	}
}
