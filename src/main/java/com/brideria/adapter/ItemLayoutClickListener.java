/*
 * Reports a tap anywhere on a wallet row's layout to the adapter's listener as the layout's id,
 * together with the row position captured at bind time.
 */
package com.brideria.adapter;

import android.view.View;

import com.brideria.activity.R;

class ItemLayoutClickListener implements View.OnClickListener {
    final WalletFinacingListAdapter adapter;
    final int position;

    ItemLayoutClickListener(WalletFinacingListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemAction(R.id.wallet_finacing_listitem_Linear, position);
    }
}
