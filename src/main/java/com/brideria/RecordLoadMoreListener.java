/*
 * Answers the record list's load-more request by hiding the footer progress, reaching the list
 * through the activity's package-visible recordList field.
 */
package com.brideria;

import com.malinskiy.superrecyclerview.OnMoreListener;

//列表加载更多监听事件
class RecordLoadMoreListener implements OnMoreListener {
    //a reference  to outer class
    final CommisionRecordActivity activity;

    RecordLoadMoreListener(CommisionRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        this.activity.recordList.hideMoreProgress();
    }
}
