/*
 * Pull-to-refresh restarts paging: it clears noMoreData and sets pageNum back to 1 before
 * requestList(true) fetches the first page again.
 */
package com.brideria.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class MyCommisionDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MyCommisionDetailActivity activity;

    MyCommisionDetailRefreshListener(MyCommisionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Both resets come before the request so it reads page 1 and later load-more calls are not
        // blocked.
        this.activity.noMoreData = false;
        this.activity.pageNum = 1;
        this.activity.requestList(true);
    }
}
