package com.brideria.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Runnable that shows a short toast naming the platform and saying the share succeeded, with the
 * share listener's activity as context.
 */
class ProductShareSuccessRunnable implements Runnable {
    final ProductDetailActivity.ShareListener host;
    final SHARE_MEDIA platform;

    ProductShareSuccessRunnable(ProductDetailActivity.ShareListener shareListener, SHARE_MEDIA share_MEDIA) {
        this.host = shareListener;
        this.platform = share_MEDIA;
    }

    @Override
    public void run() {
        // The platform enum is joined by string concatenation, so its toString value leads the
        // message.
        Toast.makeText(host.activity, platform
                + " 分享成功啦", Toast.LENGTH_SHORT).show();
    }
}
