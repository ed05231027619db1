/*
 * When more rows are asked for, calls requestBalanceDetail(false) while hasMore is false, and
 * otherwise only hides the load-more progress indicator.
 */
package com.brideria.activity;

import com.malinskiy.superrecyclerview.OnMoreListener;

class MyExtraMoneyLoadMoreListener implements OnMoreListener {

    final MyExtraMoney activity;

    MyExtraMoneyLoadMoreListener(MyExtraMoney activity) {
        this.activity = activity;
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        if (!this.activity.hasMore) {
            this.activity.requestBalanceDetail(false);
        } else {
            this.activity.recyclerView.hideMoreProgress();
        }
    }
}
