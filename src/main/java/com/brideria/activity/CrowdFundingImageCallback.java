/*
 * Delivers an image to the list row that requested it. The row is found by its URL tag, because a
 * recycled ImageView may now carry a different URL.
 */
package com.brideria.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.brideria.bean.AsyncImageLoader;

class CrowdFundingImageCallback implements AsyncImageLoader.ImageCallback {
    final CrowdFundingActivity.ProductAdapter adapter;
    final String url;

    CrowdFundingImageCallback(CrowdFundingActivity.ProductAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }
	@Override
	public void imageLoaded(Drawable imageDrawable, String imageUrl) {
		ImageView imageViewByTag = (ImageView) adapter.listView.findViewWithTag(url);
		// A missing view, or a tag that no longer equals the loaded URL, skips the update. A null
		// drawable shows crowfunding_shade_2 instead.
		if (imageViewByTag != null && imageViewByTag.getTag().equals(imageUrl)) {
			if(imageDrawable!=null){
				imageViewByTag.setImageDrawable(imageDrawable);

			}else {
				imageViewByTag.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.crowfunding_shade_2));
			}
		}
	}
}
