/*
 * Load-more callback for InsuranceFragment: while more pages may exist it requests the next one
 * without a progress dialog; otherwise it just hides the load-more spinner.
 */
package com.brideria.fragment;

import com.malinskiy.superrecyclerview.OnMoreListener;

class LoadMoreListener implements OnMoreListener {
    final InsuranceFragment owner;
    LoadMoreListener(InsuranceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        if(!owner.noMore){
            owner.requestList(false);
        }else {
            owner.recyclerView.hideMoreProgress();
        }
    }
}
