/*
 * Tracks scrolling of MyCommisionActivity's list, copying the child count, total item count and
 * first visible position into activity fields after each scroll, and clearing thirdFlag once the
 * remaining rows fall within a threshold.
 */
package com.brideria.activity;

import android.support.v7.widget.RecyclerView;

class MyCommisionScrollListener extends RecyclerView.OnScrollListener {

    final MyCommisionActivity activity;

    MyCommisionScrollListener(MyCommisionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.activity.firstCount = recyclerView.getChildCount();
        this.activity.secondCount = this.activity.layoutManager.getItemCount();
        this.activity.thirdCount = this.activity.layoutManager.findFirstVisibleItemPosition();
        // Example: with secondCount 20, firstCount 5, thirdCount 14 and unusedCount 2, 15 <= 16
        // holds, so thirdFlag becomes false if firstFlag and secondFlag are both false.
        if (!this.activity.firstFlag && this.activity.secondCount - this.activity.firstCount <= this.activity.thirdCount + this.activity.unusedCount
                && !this.activity.secondFlag) {
            this.activity.thirdFlag = false;
        }
    }
}
