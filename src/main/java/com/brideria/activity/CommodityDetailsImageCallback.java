/*
 * Receives the goods image load result and sets it as the background of goodsImage. When loading
 * yields null, it uses the img_load_big drawable instead.
 */
package com.brideria.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

import com.brideria.bean.AsyncImageLoader;

class CommodityDetailsImageCallback implements AsyncImageLoader.ImageCallback {
    final CommodityDetailsActivity activity;

    CommodityDetailsImageCallback(CommodityDetailsActivity activity) {
        this.activity = activity;
    }
	/**
	 * NewApi is suppressed because View.setBackground requires API level 16.
	 */
	@SuppressLint("NewApi")
	@Override
	public void imageLoaded(Drawable imageDrawable, String imageUrl) {
		if(imageDrawable!=null){
			activity.goodsImage.setBackground(imageDrawable);
		} else {
			activity.goodsImage.setBackground(activity.getResources().getDrawable(R.drawable.img_load_big));
		}
    }
}
