// Stand-in for the umeng share SDK (not served by any registry), written from the app's callers:
// the share platforms that they name.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, EMAIL("mail"), SMS, MORE, EVERNOTE, FLICKR, FOURSQUARE, GOOGLEPLUS,
	INSTAGRAM, PINTEREST, POCKET, TUMBLR, YNOTE;

	private final String keyword;

	SHARE_MEDIA() {
		keyword = name().toLowerCase();
	}

	SHARE_MEDIA(String keyword) {
		this.keyword = keyword;
	}

	/** The share board's entry for this platform; its show word is the platform's key. */
	public SnsPlatform toSnsPlatform() {
		return new SnsPlatform(keyword, "umeng_socialize_" + keyword, this);
	}
}
