package com.brideria.fragment;

import com.malinskiy.superrecyclerview.b_2;

class CustomLoadMoreListener implements b_2 {
    final CustomListFragment outer;

    CustomLoadMoreListener(CustomListFragment customListFragment) {
        outer = customListFragment;
    }

    @Override
    public void a(int overallCount, int beforeMoreCount, int maxLastVisible) {
        if (!outer.noMoreData) {
            outer.recyclerView.e();
        } else {
            outer.recyclerView.e();
        }

    }
}
