// Stand-in for the umeng share SDK (not served by any registry), written from the app's callers:
// an image to share, from a drawable.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	final Context context;
	final int resId;

	public UMImage(Context context, int resId) {
		this.context = context;
		this.resId = resId;
	}
}
