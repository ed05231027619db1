/*
 * Share-board callback for ProductDetailActivity. The mail entry builds a mailto intent from the
 * launching intent's extras, and every other platform shares a web link through ShareAction. The
 * content string given at construction is used as both the mail body and the web URL.
 */
package com.brideria.activity;

import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

class ProductShareListener implements ShareBoardlistener {
    final ProductDetailActivity activity;
    final String content;

    ProductShareListener(ProductDetailActivity activity,String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        // Mail is matched by the platform key umeng_socialize_mail. The subject comes from the
        // introductionName and introduction extras.
        if (snsPlatform.mShowWord.equals("umeng_socialize_mail")) {
            Intent data = new Intent(Intent.ACTION_SENDTO);
            data.setData(Uri.parse("mailto:"));
            data.putExtra(Intent.EXTRA_SUBJECT, activity.getIntent().getStringExtra("introductionName")
                    + "-" + activity.getIntent().getStringExtra("introduction"));
            data.putExtra(Intent.EXTRA_TEXT, content);
            activity.startActivity(data);
        } else {
            UMWeb UMWeb = new UMWeb(content);
            // The title, description and thumbnail of the web link are fixed values and are not
            // taken from the product extras.
            UMWeb.setTitle("欢迎使用【星河理财】");
            UMWeb.setDescription("星河理财");
            UMWeb.setThumb(new UMImage(
                    activity,
                    R.drawable.share160
            ));
            // The target platform is the share_media the board reported, and share results go to
            // the activity's shareListener field.
            new ShareAction(activity).withMedia(UMWeb)
                    .setPlatform(share_media)
                    .setCallback(activity.shareListener)
                    .share();
        }
    }
}
