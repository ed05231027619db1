/*
 * Click handler for search-bill rows. It passes the clicked view, and null as the second argument,
 * to the owning adapter's ItemClickCallback.
 */
package com.brideria.adapter;

import android.view.View;

class SearchBillClickListener implements View.OnClickListener{

    final SearchBillAdapter adapter;

    SearchBillClickListener(SearchBillAdapter searchMainKindAdapter) {
        this.adapter = searchMainKindAdapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(v, null);

    }
}
