package com.brideria.fragment;

import android.os.AsyncTask;

import com.malinskiy.superrecyclerview.b_2;

class ProductLoadMoreListener implements b_2 {
    final ProductListFragment outer;

    ProductLoadMoreListener(ProductListFragment productListFragment) {
        outer = productListFragment;
    }

    @Override
    public void a(int overallCount, int beforeMoreCount, int maxLastVisible) {
        if (!outer.noMoreData) {
            outer.new LoadProductsTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            outer.recyclerView.e();
        }
    }
}
