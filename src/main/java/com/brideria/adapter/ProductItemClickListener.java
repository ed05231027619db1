/*
 * Forwards a click on a product row to ProductListAdapter2's listener with the clicked view and
 * null.
 */
package com.brideria.adapter;

import android.view.View;

class ProductItemClickListener implements View.OnClickListener {
    final ProductListAdapter2 adapter;

    ProductItemClickListener(ProductListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(v, null);
    }
}
