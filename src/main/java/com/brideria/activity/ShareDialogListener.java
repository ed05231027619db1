/*
 * Dismisses the dialog, then opens a share panel for a web link built from the given text. The
 * link gets a fixed title, description and drawable thumbnail.
 */
package com.brideria.activity;

import android.app.Dialog;
import android.view.View;

import com.umeng.socialize.ShareAction;

class ShareDialogListener implements View.OnClickListener {

    final WalletFinacingListActivity activity;
    final Dialog dialog;
    final String text;

    ShareDialogListener(WalletFinacingListActivity activity, Dialog dialog, String text) {
        this.activity = activity;
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        //分享图文
        com.umeng.socialize.media.UMWeb web = new com.umeng.socialize.media.UMWeb(text);
        web.setTitle("欢迎使用【示例理财】");
        web.setDescription("界面流畅清晰，专注用户痛点，助力您的产品开发、运营与推广！");
        com.umeng.socialize.media.UMImage imageP = new com.umeng.socialize.media.UMImage(activity, R.drawable.tab_test_s);
        web.setThumb(imageP);
        // The panel lists only the two platforms given here. Each share result is reported to the
        // activity's shareListener, which receives the callback.
        new ShareAction(activity).setDisplayList(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN
                , com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE
        )
                .withMedia(web)
                .setCallback(activity.shareListener)
                .open();
    }

}
