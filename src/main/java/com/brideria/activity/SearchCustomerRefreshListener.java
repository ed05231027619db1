/*
 * Pull-to-refresh listener that reruns the search from page 1 with the trimmed text in the search
 * box, and shows a toast when the box is empty.
 */
package com.brideria.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.widget.Toast;

class SearchCustomerRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private SearchCustomerActivity activity;

    SearchCustomerRefreshListener(SearchCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.agentName = activity.searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(activity.agentName)) {
            Toast.makeText(activity.context, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
            // No query runs in this branch, so the refresh indicator is turned off here directly.
            activity.recyclerView.setRefreshing(false);
        } else {
            SearchCustomerActivity.hideKeyboard2(activity);
            activity.noMoreData = false;
            activity.pageNum = 1;
            // Unlike the search button and keyboard search paths, this calls queryAgents with
            // false.
            activity.queryAgents(false);
        }
    }
}
