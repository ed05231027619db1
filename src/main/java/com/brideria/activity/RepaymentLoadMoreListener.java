/*
 * Load-more listener for the repayment list that either loads another page or stops the footer
 * progress, depending on the activity's hasMore flag.
 */
package com.brideria.activity;

import com.malinskiy.superrecyclerview.OnMoreListener;

class RepaymentLoadMoreListener implements OnMoreListener {

    RepaymentLoadMoreListener(RepaymentCalendarActivity activity) {
        this.activity = activity;
    }

    private RepaymentCalendarActivity activity;

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // loadCalendar(true) runs only while hasMore is false; when it is true the footer progress
        // is hidden and nothing is loaded.
        if (!activity.hasMore) {
            activity.loadCalendar(true);
        } else {// 没有更多数据跳过加载
            activity.recyclerView.hideMoreProgress();
        }
    }

}
