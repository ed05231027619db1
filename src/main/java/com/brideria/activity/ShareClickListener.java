/*
 * Share button handler: closes its dialog, then opens the Umeng share panel with a web card. The
 * card holds the given url, a fixed title and description, and a drawable thumbnail.
 */
package com.brideria.activity;

import android.app.Dialog;
import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享点击监听器
 */
class ShareClickListener implements View.OnClickListener {

    final MyTreasureDetailActivity activity;
    final Dialog dialog;
    final String url;

    ShareClickListener(MyTreasureDetailActivity activity, Dialog dialog, String url) {
        this.activity = activity;
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first so the dialog does not sit on top of the share panel.
        dialog.dismiss();

        UMWeb web = new UMWeb(url);
        web.setTitle("欢迎使用【示例应用】");
        web.setDescription("界面流畅清晰，专注用户痛点，助力您的产品开发、运营与推广！");
        web.setThumb(new UMImage(activity, R.drawable.tab_test_s));
        // The panel offers only the two WEIXIN targets, the friend chat and the circle timeline.
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web).open();
    }
}
