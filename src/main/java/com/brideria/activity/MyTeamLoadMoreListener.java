/*
 * Asks MyTeamActivity for more agents with loadAgents(true) while noMoreData is false; once that
 * flag is set, only the load-more progress is hidden.
 */
package com.brideria.activity;

import com.malinskiy.superrecyclerview.OnMoreListener;

class MyTeamLoadMoreListener implements OnMoreListener {

    final MyTeamActivity activity;

    MyTeamLoadMoreListener(MyTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        if (!this.activity.noMoreData) {
            this.activity.loadAgents(true);
        } else {
            this.activity.recyclerView.hideMoreProgress();
        }
    }
}
