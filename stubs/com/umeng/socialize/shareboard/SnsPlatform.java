// Stand-in for the umeng share SDK (not served by any registry), written from the app's callers:
// one entry of the share board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
	public String mKeyword;
	public String mShowWord;
	public SHARE_MEDIA mPlatform;

	public SnsPlatform(String keyword, String showWord, SHARE_MEDIA platform) {
		mKeyword = keyword;
		mShowWord = showWord;
		mPlatform = platform;
	}
}
