/*
 * Removes the photo at the given position from MyTranDetailActivity's certUrls and tells the
 * adapter that only that one item was removed.
 */
package com.brideria.activity;

import com.brideria.adapter.PhotoAdapter;

class MyTranDetailPhotoDeleteListener implements PhotoAdapter.PhotoDeleteListener {
    final MyTranDetailActivity activity;

    MyTranDetailPhotoDeleteListener(MyTranDetailActivity myTranDetailActivity) {
        this.activity = myTranDetailActivity;
    }

    @Override
    public void onDelete(int position) {
        this.activity.certUrls.remove(position);
        // This notification must come after the removal so the adapter already sees the reduced
        // item count.
        this.activity.adapter.notifyItemRemoved(position);
    }
}
