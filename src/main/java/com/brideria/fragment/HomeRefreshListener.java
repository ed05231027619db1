package com.brideria.fragment;

import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;

import com.brideria.utils.NetworkUtils;

class HomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final HomeFragment outer;

    HomeRefreshListener(HomeFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onRefresh() {
        // When offline the spinner is stopped here, since no task runs to stop it. When online the
        // task queues on the serial executor.
        if (NetworkUtils.isNetworkAvailable(outer.context)) {
            outer.new HomeLoadTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            outer.refreshLayout.setRefreshing(false);
            outer.showToast(outer.context, "网络未连接", 2000);
        }
    }
}
