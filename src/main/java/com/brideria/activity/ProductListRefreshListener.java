/*
 * Pull-to-refresh handler for the product list. It clears loading, resets pageIndex to the first
 * page and reloads products with false.
 */
package com.brideria.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class ProductListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ProductListActivity activity;

    ProductListRefreshListener(ProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loading = false;
        activity.pageIndex = 1;
        activity.loadProducts(false);
    }
}
