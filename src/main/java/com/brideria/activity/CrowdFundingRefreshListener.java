/*
 * Listens to the crowdfunding RefreshListView. Its scroll-state and scroll callbacks are empty, so
 * scrolling alone triggers no loading and only a refresh request reaches the activity.
 */
package com.brideria.activity;

import android.widget.AbsListView;

import com.brideria.view.RefreshListView;

class CrowdFundingRefreshListener implements RefreshListView.RefreshListener {
    final CrowdFundingActivity activity;

    CrowdFundingRefreshListener(CrowdFundingActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onScrollStateChanged2(AbsListView view, int scrollState,
			int manualRefresh) {
	}

	@Override
	public void onScroll2(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int triggerReach) {
	}

	/**
	 * The direction is ignored, so a refresh from either end calls queryGfProductList.
	 */
	@Override
	public void onRefresh(int direction) {
        activity.queryGfProductList();

	}
}
