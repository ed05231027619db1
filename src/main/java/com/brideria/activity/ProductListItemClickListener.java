/*
 * Opens ProductDetailActivity for the tapped product row and copies the row's url, detail, title
 * and icon into string extras.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;

import com.brideria.adapter.ItemClickCallback;

class ProductListItemClickListener implements ItemClickCallback {
    final ProductListActivity activity;

   ProductListItemClickListener(ProductListActivity activity) {
       this.activity = activity;
   }

    @Override
    public void onItemClick(View view, String str) {
        int position = activity.recyclerView.getRecyclerView().getChildAdapterPosition(view);
        // A negative adapter position means the view is not bound to a row, so nothing opens.
        if (position < 0) {
            return;
        }
        Intent inProDetail = new Intent(activity.context, ProductDetailActivity.class);
        // Appending an empty string turns a null getter result into the text null instead of a
        // null extra.
        inProDetail.putExtra("invitationUrl", activity.productList.get(position).getUrl() + "");
        inProDetail.putExtra("introduction", activity.productList.get(position).getDetail() + "");
        inProDetail.putExtra("introductionName", activity.productList.get(position).getTitle() + "");
        inProDetail.putExtra("icon", activity.productList.get(position).getIcon() + "");
        activity.startActivity(inProDetail);
    }
}
