/*
 * Load-more callback for the customer list. Whatever noMoreData holds, it only hides the
 * more-progress indicator, so no further page is requested.
 */
package com.brideria.fragment;

import com.malinskiy.superrecyclerview.OnMoreListener;

class CustomLoadMoreListener implements OnMoreListener {
    final CustomListFragment outer;

    CustomLoadMoreListener(CustomListFragment customListFragment) {
        outer = customListFragment;
    }

    @Override
    public void onMoreAsked(int overallCount, int beforeMoreCount, int maxLastVisible) {
        if (!outer.noMoreData) {
            outer.recyclerView.hideMoreProgress();
        } else {
            outer.recyclerView.hideMoreProgress();
        }

    }
}
