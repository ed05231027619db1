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
        this.activity.visibleItemCount = recyclerView.getChildCount();
        this.activity.totalItemCount = this.activity.layoutManager.getItemCount();
        this.activity.firstVisibleItem = this.activity.layoutManager.findFirstVisibleItemPosition();
        if (!this.activity.loading && this.activity.totalItemCount - this.activity.visibleItemCount <= this.activity.firstVisibleItem + this.activity.visibleThreshold
                && !this.activity.noMoreData) {
            this.activity.loadMoreBlocked = false;
        }
    }
}
