/*
 * Item click callback for the product detail screen whose onItemClick body is empty, so item
 * clicks have no effect.
 */
package com.brideria.activity;

import android.view.View;

import com.brideria.adapter.ItemClickCallback;

class NewProductItemClickListener implements ItemClickCallback {
    final NewProductDetailActivity activity;

    NewProductItemClickListener(NewProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, String str) {
    }
}
