/*
 * Relays a tap on an insurance row to the adapter's OnItemSelectedListener, passing the clicked
 * view and a null string.
 */
package com.brideria.adapter;

import android.view.View;

class InsuranceItemClickListener implements View.OnClickListener {
    //a reference  to outer class
    final InsuranceAdapter adapter;

    InsuranceItemClickListener(InsuranceAdapter InsuranceAdapter) {
        this.adapter = InsuranceAdapter;
    }

    @Override
    public void onClick(View v) {
        adapter.clickListener.onItemSelected(v, null);
    }
}
