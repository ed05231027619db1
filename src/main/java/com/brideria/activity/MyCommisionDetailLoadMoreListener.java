/*
 * When the list asks for more rows, requests the next page through requestList(true) unless
 * noMoreData is set, in which case it only hides the load-more progress.
 */
package com.brideria.activity;

import com.malinskiy.superrecyclerview.OnMoreListener;

class MyCommisionDetailLoadMoreListener implements OnMoreListener {

    final MyCommisionDetailActivity activity;

    MyCommisionDetailLoadMoreListener(MyCommisionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // noMoreData is cleared again by MyCommisionDetailRefreshListener when the user pulls to
        // refresh.
        if (!this.activity.noMoreData) {
            this.activity.requestList(true);
        } else {
            this.activity.recyclerView.hideMoreProgress();
        }
    }
}
