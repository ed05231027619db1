/*
 * Pull-to-refresh listener that clears hasMore, returns to page 1 and reloads the repayment
 * calendar with loadCalendar(false).
 */
package com.brideria.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class RepaymentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    RepaymentRefreshListener(RepaymentCalendarActivity activity) {
        this.activity = activity;
    }

    private RepaymentCalendarActivity activity;

    @Override
    public void onRefresh() {
        // With hasMore false, RepaymentLoadMoreListener will load further pages after this
        // refresh.
        activity.hasMore = false;
        activity.pageNum = 1;
        activity.loadCalendar(false);
    }

}
