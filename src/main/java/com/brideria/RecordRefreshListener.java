/*
 * Pull-to-refresh callback that reloads the records with false, so no progress dialog appears over
 * the swipe spinner; handleResponse later stops that spinner.
 */
package com.brideria;

import android.support.v4.widget.SwipeRefreshLayout;

//实现列表下拉刷新监听事件
class RecordRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    //a reference  to outer class
    final CommisionRecordActivity activity;

    RecordRefreshListener(CommisionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.loadRecords(false);
    }
}
