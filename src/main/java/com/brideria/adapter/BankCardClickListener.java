/*
 * Reports a tap on a bank-card row to the adapter's item callback, passing the view and no data.
 */
package com.brideria.adapter;

import android.view.View;

class BankCardClickListener implements View.OnClickListener {
    final BankCardAdapter  adapter;

    BankCardClickListener(BankCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.itemClickListener.onItemClick(view,null);
    }

}
