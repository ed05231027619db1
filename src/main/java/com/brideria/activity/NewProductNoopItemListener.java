/*
 * Item click callback for the product detail screen; onItemClick is empty, so any item click is
 * ignored.
 */
package com.brideria.activity;

import android.view.View;

import com.brideria.adapter.ItemClickCallback;

class NewProductNoopItemListener implements ItemClickCallback {
    final NewProductDetailActivity activity;

    NewProductNoopItemListener(NewProductDetailActivity activity) {
         this.activity = activity;
    }

    @Override
    public void onItemClick(View view, String str) {
    }
}
