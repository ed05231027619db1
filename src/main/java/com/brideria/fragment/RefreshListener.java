/*
 * Pull-to-refresh handler for InsuranceFragment: it resets to page 1 and clears the end flag, so
 * parseInsuranceList replaces the list instead of appending to it.
 */
package com.brideria.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final InsuranceFragment owner;
    RefreshListener(InsuranceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        //Reset page number
        owner.noMore = false;
        owner.pageNum = 1;
        owner.requestList(false);
    }
}
