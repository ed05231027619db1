package com.brideria.activity;

import android.content.Intent;
import android.net.Uri;

import com.brideria.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.b.f;
import com.umeng.socialize.media.d_2;
import com.umeng.socialize.media.g;
import com.umeng.socialize.shareboard.i;
import com.umeng.socialize.utils.ShareBoardlistener;

class ProductShareBoardListener implements ShareBoardlistener {
    final NewProductDetailActivity activity;

    ProductShareBoardListener(NewProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(i snsPlatform, f share_media) {
        // The mail entry is matched by its label text. It goes to the device mail app through a
        // mailto intent instead of the share SDK.
        if (snsPlatform.b.equals("邮件")) {
            Intent data = new Intent(Intent.ACTION_SENDTO);
            data.setData(Uri.parse("mailto:"));
            // The subject joins title and content with a dash, and the body holds only the share
            // URL.
            data.putExtra(Intent.EXTRA_SUBJECT, activity.shareTitle
                    + "-" + activity.shareContent);
            data.putExtra(Intent.EXTRA_TEXT, activity.shareUrl);
            activity.startActivity(data);
        } else {
            // Every other platform goes through ShareAction with the activity's share URL, title,
            // content and the shareicon drawable. Results go to activity.shareListener.
            g UMWeb = new g(activity.shareUrl);
            UMWeb.b(activity.shareTitle);
            UMWeb.a(activity.shareContent);
            UMWeb.a(new d_2(
                    activity,
                    R.drawable.shareicon
            ));
            new ShareAction(activity).withMedia(UMWeb)
                    .setPlatform(share_media)
                    .setCallback(activity.shareListener)
                    .share();
        }
    }
}
