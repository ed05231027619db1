/*
 * Answers the list's load-more request by only hiding the more-progress indicator, so reaching the
 * end fetches no further area rows.
 */
package com.brideria.activity;

import com.malinskiy.superrecyclerview.OnMoreListener;

class CheckProvinceLoadMoreListener implements OnMoreListener {
    final CheckProviceAndCity activity;

    CheckProvinceLoadMoreListener(CheckProviceAndCity activity) {
        this.activity = activity;
    }
	@Override
	public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        activity.recyclerView.hideMoreProgress();
	}
}
