/*
 * Refresh sets hasMore to false and pageNum to 1, then reloads through requestAgentDetail or
 * requestCustomDetail, choosing by fromMyTeam in the same way as loading more.
 */
package com.brideria.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class MyCustomDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MyCustomDetailActivity activity;

    MyCustomDetailRefreshListener(MyCustomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.hasMore = false;
        this.activity.pageNum = 1;
        if (this.activity.fromMyTeam) {
            this.activity.requestAgentDetail(false);
        } else {
            this.activity.requestCustomDetail(false);
        }
    }
}
