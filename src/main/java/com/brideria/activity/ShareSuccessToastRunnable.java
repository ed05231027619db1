/*
 * Shows a short toast saying that sharing to the given platform succeeded. The share listener's
 * activity is the context, and the platform's string form starts the message.
 */
package com.brideria.activity;

import android.widget.Toast;

class ShareSuccessToastRunnable implements Runnable {

    final WalletFinacingListActivity.ShareListener listener;
    final com.umeng.socialize.bean.SHARE_MEDIA platform;

    ShareSuccessToastRunnable(WalletFinacingListActivity.ShareListener listener, com.umeng.socialize.bean.SHARE_MEDIA platform) {
        this.listener = listener;
        this.platform = platform;
    }

    @Override
    public void run() {
        Toast.makeText(listener.activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
    }

}
