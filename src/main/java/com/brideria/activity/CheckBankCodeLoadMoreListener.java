/*
 * Answers the list's load-more request by only hiding the more-progress indicator, so reaching the
 * end fetches no further bank rows.
 */
package com.brideria.activity;

import com.malinskiy.superrecyclerview.OnMoreListener;

class CheckBankCodeLoadMoreListener implements OnMoreListener {
    final CheckBankCodeActivity activity;

    CheckBankCodeLoadMoreListener(CheckBankCodeActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        activity.recyclerView.hideMoreProgress();
	}
}
