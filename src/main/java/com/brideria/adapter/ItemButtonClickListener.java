/*
 * Reports a tap on a row's buy button to the WalletFinacingListAdapter listener as that button's
 * id and the row position fixed when this listener was made.
 */
package com.brideria.adapter;

import android.view.View;

import com.brideria.activity.R;

class ItemButtonClickListener implements View.OnClickListener {
    final WalletFinacingListAdapter adapter;
    final int position;

    ItemButtonClickListener(WalletFinacingListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemAction(R.id.wallet_finacinglistitem_Button, position);
    }
}
