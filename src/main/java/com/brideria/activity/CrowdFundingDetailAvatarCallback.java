/*
 * Applies a loaded drawable to detailImageView only when the loaded URL equals the URL this
 * callback was built with. A load for any other URL is ignored.
 */
package com.brideria.activity;

import android.graphics.drawable.Drawable;

import com.brideria.bean.AsyncImageLoader;

class CrowdFundingDetailAvatarCallback implements AsyncImageLoader.ImageCallback {
    final CrowdFundingDetailActivity activity;
    final String url;

    CrowdFundingDetailAvatarCallback(CrowdFundingDetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
	@Override
	public void imageLoaded(Drawable imageDrawable, String imageUrl) {
		if (url.equals(imageUrl)) {
            activity.detailImageView.setImageDrawable(imageDrawable);
		}
	}
}
