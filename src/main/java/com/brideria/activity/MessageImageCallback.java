/*
 * Receives an image loaded in the background for a message row and puts it into that row's
 * ImageView.
 */
package com.brideria.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.brideria.bean.AsyncImageLoader;

class MessageImageCallback implements AsyncImageLoader.ImageCallback {

    final MessageActivity activity;
    final ImageView imageView;

    MessageImageCallback(MessageActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
        ImageView imageViewByTag = imageView;
        if (imageViewByTag != null) {
            // The image is applied only while the view's tag still equals imageUrl, so a result
            // for a URL the view no longer carries is dropped. A null drawable with a matching tag
            // shows the img_load_small placeholder.
            if (imageViewByTag.getTag().equals(imageUrl)) {
                if (imageDrawable != null) {
                    imageViewByTag.setImageDrawable(imageDrawable);
                } else {
                    imageViewByTag.setImageDrawable(activity.getResources().getDrawable(
                            R.drawable.img_load_small));
                }
            }
        }
    }
}
