/*
 * Swipe-to-refresh handler for MyTranActivity. It resets the paging state of the current status
 * tab only, clearing that tab's end-of-data flag and setting its page counter to 1, and then
 * reloads.
 */
package com.brideria.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class MyTranRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MyTranActivity activity;

    MyTranRefreshListener(MyTranActivity myTranActivity) {
        this.activity = myTranActivity;
    }

    @Override
    public void onRefresh() {
        if (this.activity.currentStatus.equals("0")) {
            this.activity.noMoreAudit = false;
            this.activity.auditPage = 1;
        } else if (this.activity.currentStatus.equals("1")) {
            this.activity.noMoreSuccess = false;
            this.activity.successPage = 1;
        } else if (this.activity.currentStatus.equals("2")) {
            this.activity.noMoreFail = false;
            this.activity.failPage = 1;
        }
        // This runs even when currentStatus matches none of the three tabs, in which case nothing
        // is reset first.
        this.activity.loadOrders(false);
    }
}
