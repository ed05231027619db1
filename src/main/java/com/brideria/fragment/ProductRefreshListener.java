/*
 * Pull-to-refresh callback. It resets paging to page 1 with noMoreData false, then starts
 * LoadProductsTask, so handleResponse clears the list and refills it from the first page.
 */
package com.brideria.fragment;

import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;

class ProductRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ProductListFragment outer;

    ProductRefreshListener(ProductListFragment productListFragment) {
        outer = productListFragment;
    }

    @Override
    public void onRefresh() {
        outer.noMoreData = false;
        outer.pageNum = 1;
        outer.new LoadProductsTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }
}
