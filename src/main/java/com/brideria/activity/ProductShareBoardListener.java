/*
 * Share-board callback for the product detail screen. The mail entry opens a mailto intent, and
 * every other platform shares a web link through the Umeng ShareAction. The title, description and
 * URL come from the activity's shareTitle, shareContent and shareUrl fields.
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

class ProductShareBoardListener implements ShareBoardlistener {
    final NewProductDetailActivity activity;

    ProductShareBoardListener(NewProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        // The mail entry is matched by its platform key. It goes to the device mail app through a
        // mailto intent instead of the share SDK.
        if (snsPlatform.mShowWord.equals("umeng_socialize_mail")) {
            Intent data = new Intent(Intent.ACTION_SENDTO);
            data.setData(Uri.parse("mailto:"));
            // The subject joins the title and content with a hyphen, e.g. Title-Content, and the
            // mail body carries the share URL.
            data.putExtra(Intent.EXTRA_SUBJECT, activity.shareTitle
                    + "-" + activity.shareContent);
            data.putExtra(Intent.EXTRA_TEXT, activity.shareUrl);
            activity.startActivity(data);
        } else {
            UMWeb UMWeb = new UMWeb(activity.shareUrl);
            UMWeb.setTitle(activity.shareTitle);
            UMWeb.setDescription(activity.shareContent);
            // The thumbnail is a fixed drawable; it does not change per product.
            UMWeb.setThumb(new UMImage(
                    activity,
                    R.drawable.shareicon
            ));
            // The target platform is the share_media the board reported, and results go to the
            // activity's shareListener field.
            new ShareAction(activity).withMedia(UMWeb)
                    .setPlatform(share_media)
                    .setCallback(activity.shareListener)
                    .share();
        }
    }
}
