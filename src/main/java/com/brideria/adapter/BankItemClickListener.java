/*
 * Forwards a click on a bank row to the adapter's listener, passing the clicked view and null.
 */
package com.brideria.adapter;

import android.view.View;

class BankItemClickListener implements View.OnClickListener {
    final BankListAdapter adapter;

    BankItemClickListener(BankListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(v, null);
    }
}
