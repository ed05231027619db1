/*
 * Load-more handler for MyTranOffineActivity that loads nothing. Each request only hides the
 * more-progress indicator, so scrolling to the end fetches no further items.
 */
package com.brideria.activity;

import com.malinskiy.superrecyclerview.OnMoreListener;

class MyTranOfflineLoadMoreListener implements OnMoreListener {
    final MyTranOffineActivity activity;

    MyTranOfflineLoadMoreListener(MyTranOffineActivity myTranOffineActivity) {
        this.activity = myTranOffineActivity;
    }

    @Override
    public void onMoreAsked(int overallCount, int itemsBefore, int lastVisiblePosition) {
        this.activity.listView.hideMoreProgress();
    }
}
