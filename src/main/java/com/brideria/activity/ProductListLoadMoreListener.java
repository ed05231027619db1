/*
 * Load-more callback for the product list. Both branches of the loading check hide the
 * more-progress indicator, and no further page is requested here.
 */
package com.brideria.activity;

import com.malinskiy.superrecyclerview.OnMoreListener;

class ProductListLoadMoreListener implements OnMoreListener {
    final ProductListActivity activity;

    ProductListLoadMoreListener(ProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        if (!activity.loading) {
            activity.recyclerView.hideMoreProgress();
        } else {
            activity.recyclerView.hideMoreProgress();
        }
    }
}
