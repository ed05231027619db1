/*
 * Load-more handler for MyTranActivity, which keeps a separate end-of-data flag for each status
 * tab: "0" uses noMoreAudit, "1" uses noMoreSuccess and "2" uses noMoreFail. When the current
 * tab's flag is set, the handler only hides the more-progress indicator; otherwise it calls
 * loadOrders(false).
 */
package com.brideria.activity;

import com.malinskiy.superrecyclerview.OnMoreListener;

class MyTranLoadMoreListener implements OnMoreListener {
    final MyTranActivity activity;

    MyTranLoadMoreListener(MyTranActivity myTranActivity) {
        this.activity = myTranActivity;
    }

    @Override
    public void onMoreAsked(int overallCount, int itemsBefore, int lastVisiblePosition) {
        if (this.activity.currentStatus.equals("0")) {
            if (this.activity.noMoreAudit) {
                this.activity.recyclerView.hideMoreProgress();
            } else {
                this.activity.loadOrders(false);
            }
        } else if (this.activity.currentStatus.equals("1")) {
            if (this.activity.noMoreSuccess) {
                this.activity.recyclerView.hideMoreProgress();
            } else {
                this.activity.loadOrders(false);
            }
        } else if (this.activity.currentStatus.equals("2")) {
            if (this.activity.noMoreFail) {
                this.activity.recyclerView.hideMoreProgress();
            } else {
                this.activity.loadOrders(false);
            }
        }
    }
}
