/*
 * Paging listener for the property fee bill list. Pull-down refresh reloads page one, and a touch
 * scroll that reaches the end loads the next page.
 */
package com.brideria.activity;

import android.widget.AbsListView;

import com.brideria.view.RefreshListView;

class PropertyListScrollListener implements RefreshListView.RefreshListener {
    final PropertyListActivity activity;

    PropertyListScrollListener(PropertyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(int byPullDown) {
        activity.pageNum = 1;
        activity.queryFeeBillPage(false);
    }

    @Override
    public void onScrollStateChanged2(AbsListView view, int scrollState, int isEnd){
        int count = activity.adapter.getCount();
        // State 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL. Example: count 20, firstVisible 12 and
        // 9 visible rows give pageSize 21, which equals 20 + 1, so the next page is queried.
        if (scrollState == 1) {
            if (activity.pageSize == (count + 1)) {
                activity.queryFeeBillPage(true);
            }
        }

    }

    @Override
    public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int isEnd) {
        // pageSize here holds the position just past the last visible row, and
        // onScrollStateChanged2 reads it.
        activity.pageSize = firstVisibleItem + visibleItemCount;
    }
}
