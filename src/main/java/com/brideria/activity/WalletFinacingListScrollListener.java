/*
 * Links the refresh list to the product list screen. Every refresh request calls loadProducts with
 * false, whatever index is passed, and the two scroll callbacks do nothing.
 */
package com.brideria.activity;

import android.widget.AbsListView;

import com.brideria.view.RefreshListView;

class WalletFinacingListScrollListener implements RefreshListView.RefreshListener {

    final WalletFinacingListActivity activity;

    WalletFinacingListScrollListener(WalletFinacingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(int index) {
        activity.loadProducts(false);
    }

    @Override
    public void onScrollStateChanged2(AbsListView view, int scrollState, int listTag) {

    }

    @Override
    public void onScroll2(AbsListView view, int firstVisibleItem,
                          int visibleItemCount, int totalItemCount, int listTag) {

    }

}
