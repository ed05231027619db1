/*
 * Pull-to-refresh clears the loading flag and resets pageNum to 1 before calling loadData(false),
 * so the reload starts from the first page.
 */
package com.brideria.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class MyCustomRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MyCustomActivity activity;

    MyCustomRefreshListener(MyCustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.loading = false;
        this.activity.pageNum = 1;
        this.activity.loadData(false);
    }
}
