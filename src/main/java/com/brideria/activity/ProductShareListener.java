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

class ProductShareListener implements ShareBoardlistener {
    final ProductDetailActivity activity;
    final String content;

    ProductShareListener(ProductDetailActivity activity,String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void a(i snsPlatform, f share_media) {
        // Mail is matched by the platform key umeng_socialize_mail, not by the label text used in
        // ProductShareBoardListener. The subject comes from the introductionName and introduction
        // extras.
        if (snsPlatform.b.equals("umeng_socialize_mail")) {
            Intent data = new Intent(Intent.ACTION_SENDTO);
            data.setData(Uri.parse("mailto:"));
            data.putExtra(Intent.EXTRA_SUBJECT, activity.getIntent().getStringExtra("introductionName")
                    + "-" + activity.getIntent().getStringExtra("introduction"));
            // The body is the content given at construction, the same link shared to other
            // platforms.
            data.putExtra(Intent.EXTRA_TEXT, content);
            activity.startActivity(data);
        } else {
            // Other platforms get fixed texts and the share160 icon instead of the product's own
            // fields. Results go to activity.shareListener.
            g UMWeb = new g(content);
            UMWeb.b("欢迎使用【星河理财】");
            UMWeb.a("星河理财");
            UMWeb.a(new d_2(
                    activity,
                    R.drawable.share160
            ));
            new ShareAction(activity).withMedia(UMWeb)
                    .setPlatform(share_media)
                    .setCallback(activity.shareListener)
                    .share();
        }
    }
}
