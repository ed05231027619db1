/*
 * Tracks scrolling of the commission list by copying the visible, total and first-visible counts
 * into the fragment on every scroll.
 */
package com.brideria.fragment;

import android.support.v7.widget.RecyclerView;

class CommisionScrollListener extends RecyclerView.OnScrollListener {
    final CommisionFragment outer;

    CommisionScrollListener(CommisionFragment fragment) {
        super();
        outer = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        outer.visibleItemCount = recyclerView.getChildCount();
        outer.totalItemCount = outer.layoutManager.getItemCount();
        outer.firstVisibleItem = outer.layoutManager.findFirstVisibleItemPosition();
        // True when the unseen rows are within prefetchThreshold of the end. For example, total
        // 20, 8 visible and first visible 10 give 20-8=12 <= 10+2, so it fires, provided isEnd and
        // isRequesting are false.
        if (!outer.isEnd && outer.totalItemCount - outer.visibleItemCount <= outer.firstVisibleItem + outer.prefetchThreshold && !outer.isRequesting) {
            outer.isLoadingMore = false;
        }
    }
}
