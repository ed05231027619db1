/*
 * Passes a click to InsuranceListAdapter's listener with the clicked view and null; despite its
 * name, holder refers to that adapter.
 */
package com.brideria.adapter;

import android.view.View;

class ItemClickForwarder implements View.OnClickListener {
    //a reference  to outer class
    final InsuranceListAdapter holder;

    ItemClickForwarder(InsuranceListAdapter adapter) {
        this.holder = adapter;
    }

    @Override
    public void onClick(View view) {
        holder.listener.onItemSelected(view, null);
    }
}
