/*
 * Opens NewProductDetailActivity for a tapped product row, passing the prodId of the entry at that
 * row's adapter position in the fragment's productList.
 */
package com.brideria.fragment;

import android.content.Intent;
import android.view.View;

import com.brideria.activity.NewProductDetailActivity;
import com.brideria.adapter.ItemClickCallback;

class ProductItemClickListener implements ItemClickCallback {
    final ProductListFragment outer;

    ProductItemClickListener(ProductListFragment productListFragment) {
        outer = productListFragment;
    }

    @Override
    public void onItemClick(View clickView, String type) {

        int itemPosition = outer.recyclerView.getRecyclerView().getChildAdapterPosition(clickView);
        // A negative position means the clicked view has no current adapter position, so nothing
        // is opened.
        if (itemPosition < 0) {
            return;
        }
        Intent intent = new Intent(outer.getActivity(), NewProductDetailActivity.class);
        intent.putExtra("prodId", outer.productList.get(itemPosition).getProdId());
        outer.startActivity(intent);
    }
}
