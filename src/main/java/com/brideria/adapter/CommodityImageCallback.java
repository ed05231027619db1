/*
 * Receives the result of an image load for one CommodityAdapter row and puts it into that row's
 * image view, falling back to the img_load_small drawable when no image arrived. The drawable is
 * applied only while the view's tag still equals the loaded URL, so a result for an address the
 * view no longer shows is dropped.
 */
package com.brideria.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.brideria.activity.R;
import com.brideria.bean.AsyncImageLoader;

class CommodityImageCallback implements AsyncImageLoader.ImageCallback {
    final CommodityAdapter adapter;
    final ImageView imageView;

    CommodityImageCallback(CommodityAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
        if (imageView != null) {
            // 通过tag(其实就是url)找到指定的图片才更新
            if (imageView.getTag().equals(imageUrl)) {
                // A null drawable means nothing was loaded, so the placeholder taken from the
                // adapter's context is shown instead.
                if (imageDrawable != null) {
                    imageView.setImageDrawable(imageDrawable);
                } else {
                    imageView.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.img_load_small));
                }
            }
        }
    }
}
