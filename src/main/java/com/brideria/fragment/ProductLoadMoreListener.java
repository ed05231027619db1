/*
 * Load-more callback for the product list. While noMoreData is false it starts another
 * LoadProductsTask on the serial executor, which fetches the page held in pageNum. Otherwise it
 * only hides the more-progress indicator.
 */
package com.brideria.fragment;

import android.os.AsyncTask;

import com.malinskiy.superrecyclerview.OnMoreListener;

class ProductLoadMoreListener implements OnMoreListener {
    final ProductListFragment outer;

    ProductLoadMoreListener(ProductListFragment productListFragment) {
        outer = productListFragment;
    }

    @Override
    public void onMoreAsked(int overallCount, int beforeMoreCount, int maxLastVisible) {
        if (!outer.noMoreData) {
            outer.new LoadProductsTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            outer.recyclerView.hideMoreProgress();
        }
    }
}
