/*
 * Pull-to-refresh callback that asks the activity to reload its order list, passing false to
 * requestOrderList.
 */
package com.brideria.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 下拉刷新监听器
 */
class MyTranOffineRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MyTranOffineActivity activity;

    MyTranOffineRefreshListener(MyTranOffineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.requestOrderList(false);
    }
}
