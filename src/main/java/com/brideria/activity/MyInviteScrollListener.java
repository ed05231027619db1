/*
 * Drives paging for MyInviteActivity's list: a pull refresh resets pageNum to 1 and queries again,
 * scroll callbacks record the last visible index, and a touch scroll at the end runs another
 * query.
 */
package com.brideria.activity;

import android.widget.AbsListView;

import com.brideria.view.RefreshListView;

class MyInviteScrollListener implements RefreshListView.RefreshListener {

    final MyInviteActivity activity;

    MyInviteScrollListener(MyInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(int refreshType) {
        this.activity.pageNum = 1;
        this.activity.queryInviteList();
    }

    @Override
    public void onScrollStateChanged2(AbsListView view, int scrollState, int index) {
        int adapterPosition = this.activity.inviteAdapter.getCount();
        // The count is raised by one before the comparison; for example, 10 rows become 11, and
        // with firstVisibleItem 5 and 6 rows visible lastVisibleIndex is 11, so the query runs.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && this.activity.lastVisibleIndex == ++adapterPosition) {
            this.activity.queryInviteList();
        }
    }

    @Override
    public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int extra) {
        this.activity.lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }
}
