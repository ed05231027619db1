/*
 * Swipe-to-refresh handler for MyTeamActivity that clears noMoreData and sets pageNum to 1 before
 * calling loadAgents(true), so the reload starts with reset paging state.
 */
package com.brideria.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class MyTeamRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MyTeamActivity activity;

    MyTeamRefreshListener(MyTeamActivity myTeamActivity) {
        this.activity = myTeamActivity;
    }

    @Override
    public void onRefresh() {
        this.activity.noMoreData = false;
        this.activity.pageNum = 1;
        this.activity.loadAgents(true);
    }
}
