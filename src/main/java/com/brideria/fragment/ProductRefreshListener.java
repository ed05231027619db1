package com.brideria.fragment;

import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;

class ProductRefreshListener implements SwipeRefreshLayout.a_2 {
    final ProductListFragment outer;

    ProductRefreshListener(ProductListFragment productListFragment) {
        outer = productListFragment;
    }

    @Override
    public void c_() {
        outer.noMoreData = false;
        outer.pageNum = 1;
        outer.new LoadProductsTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }
}
