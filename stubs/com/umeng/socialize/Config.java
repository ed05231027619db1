// Stand-in for the umeng share SDK (not served by any registry), written from the app's callers:
// its debug switch.
package com.umeng.socialize;

public class Config {
	public static boolean DEBUG = false;
}
