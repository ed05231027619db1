/*
 * Load-more listener for the customer search list: while noMoreData is false it calls
 * queryAgents(false) for the next page, otherwise it only hides the footer progress.
 */
package com.brideria.activity;

import com.malinskiy.superrecyclerview.OnMoreListener;

class SearchCustomerLoadMoreListener implements OnMoreListener {

    private SearchCustomerActivity activity;

    SearchCustomerLoadMoreListener(SearchCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The search, editor-action and refresh listeners reset noMoreData to false, which enables
        // paging again.
        if (!activity.noMoreData) {// 加载数据
            activity.queryAgents(false);
        } else {// 没有更多数据跳过加载
            activity.recyclerView.hideMoreProgress();
        }
    }

}
