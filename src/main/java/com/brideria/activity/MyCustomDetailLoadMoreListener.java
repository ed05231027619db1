/*
 * On a load-more request it fetches more rows while hasMore is false, calling requestAgentDetail
 * when fromMyTeam is set and requestCustomDetail otherwise; when hasMore is true it only hides the
 * progress.
 */
package com.brideria.activity;

import com.malinskiy.superrecyclerview.OnMoreListener;

class MyCustomDetailLoadMoreListener implements OnMoreListener {

    final MyCustomDetailActivity activity;

    MyCustomDetailLoadMoreListener(MyCustomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        if (!this.activity.hasMore) {
            if (this.activity.fromMyTeam) {
                this.activity.requestAgentDetail(false);
            } else {
                this.activity.requestCustomDetail(false);
            }
        } else {
            this.activity.recyclerView.hideMoreProgress();
        }
    }
}
