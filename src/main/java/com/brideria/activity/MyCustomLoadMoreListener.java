/*
 * Loads the next batch through loadData(false) while the activity's loading flag is false; when it
 * is true it only hides the load-more progress.
 */
package com.brideria.activity;

import com.malinskiy.superrecyclerview.OnMoreListener;

class MyCustomLoadMoreListener implements OnMoreListener {

    final MyCustomActivity activity;

    MyCustomLoadMoreListener(MyCustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        if (!this.activity.loading) {
            this.activity.loadData(false);
        } else {
            this.activity.recyclerView.hideMoreProgress();
        }
    }
}
