/*
 * Requests the next page of history when the list asks for more, unless isLoadFinished is set. A
 * true fromMyTeam picks the agent request, and false picks the customer request.
 */
package com.brideria.activity;

import com.malinskiy.superrecyclerview.OnMoreListener;

class CustomHistoryLoadMoreListener implements OnMoreListener {
    final CustomHistoryRecordActivity activity;

    CustomHistoryLoadMoreListener(CustomHistoryRecordActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        if (!activity.isLoadFinished) {
            if (activity.fromMyTeam) {
                activity.requestAgentDetail(false);//代理明细
            } else {
                activity.requestCustomerDetail(false);//客户明细
            }
        } else {
            activity.recyclerView.hideMoreProgress();
        }
        // This runs on every call, so the more-progress indicator is hidden whether or not a
        // request was issued.
        activity.recyclerView.hideMoreProgress();
    }
}
