/*
 * Opens PdfActivity for the tapped row of the activity's PDF RecyclerView. The row's URL is first
 * stored in the activity's pdfUrl field and then sent as the pdfpath extra.
 */
package com.brideria.activity;

import android.content.Intent;
import android.view.View;

import com.brideria.adapter.ItemClickCallback;

class NewProductPdfClickListener implements ItemClickCallback {
    final NewProductDetailActivity activity;

    NewProductPdfClickListener(NewProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, String str) {
        int position = activity.pdfView.getChildAdapterPosition(view);
        // A view not bound to an adapter row gives a negative position, and indexing pdfList with
        // it would throw.
        if (position < 0) {
            return;
        }
        activity.pdfUrl = activity.pdfList.get(position).getUrl();
        Intent intent = new Intent(activity, PdfActivity.class);
        intent.putExtra("pdfpath", activity.pdfUrl);
        activity.startActivity(intent);
    }
}
