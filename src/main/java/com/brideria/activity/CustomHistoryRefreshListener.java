/*
 * Swipe-to-refresh handler that clears isLoadFinished and resets pageNum to 1 so paging starts
 * over. A recordType of 1 then requests agent detail, and any other value requests customer
 * detail.
 */
package com.brideria.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class CustomHistoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final CustomHistoryRecordActivity activity;

    CustomHistoryRefreshListener(CustomHistoryRecordActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh() {
        activity.isLoadFinished = false;
        activity.pageNum = 1;
        if (activity.recordType == 1) {//代理明细
            activity.requestAgentDetail(false);
        } else {//客户明细
            activity.requestCustomerDetail(false);
        }
    }
}
