/*
 * Refresh resets hasMore to false and pageNum to 1, then calls requestBalanceDetail with true,
 * unlike the load-more path, which passes false.
 */
package com.brideria.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class MyExtraMoneyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MyExtraMoney activity;

    MyExtraMoneyRefreshListener(MyExtraMoney activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.hasMore = false;
        this.activity.pageNum = 1;
        this.activity.requestBalanceDetail(true);
    }
}
