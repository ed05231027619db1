/*
 * Forwards a row click to the owning InsertInfoAdapter's callback, with the clicked view and a
 * null value.
 */
package com.brideria.adapter;

import android.view.View;

class InsertInfoClickListener implements View.OnClickListener {
    final InsertInfoAdapter owner;

    InsertInfoClickListener(InsertInfoAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.clickCallback.onItemClick(v, null);
    }
}
