/*
 * Photo tap handler for MyTranDetailActivity. It maps the tapped view to its adapter position and
 * opens ShowPictureActivity, passing the certUrls entry at that position as picUrl; the str
 * argument is ignored.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;

import com.brideria.adapter.ItemClickCallback;

class MyTranDetailPhotoClickListener implements ItemClickCallback {
    final MyTranDetailActivity activity;

    MyTranDetailPhotoClickListener(MyTranDetailActivity myTranDetailActivity) {
        this.activity = myTranDetailActivity;
    }

    @Override
    public void onItemClick(View view, String str) {
        int childPosition = this.activity.recyclerView.getChildAdapterPosition(view);
        // A negative position means the view is no longer bound to an item, for example during a
        // removal animation, so the tap is dropped.
        if (childPosition < 0) {
            return;
        }
        Intent intent = new Intent(this.activity, ShowPictureActivity.class);
        intent.putExtra("picUrl", (String) this.activity.certUrls.get(childPosition));
        this.activity.startActivity(intent);
    }
}
