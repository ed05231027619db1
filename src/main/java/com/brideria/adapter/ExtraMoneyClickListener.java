/*
 * Forwards a row click to the owning ExtraMoneyAdapter's OnItemSelectedListener, with the clicked
 * view and a null second argument.
 */
package com.brideria.adapter;

import android.view.View;

class ExtraMoneyClickListener implements View.OnClickListener {
    final ExtraMoneyAdapter owner;

    ExtraMoneyClickListener(ExtraMoneyAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.clickCallback.onItemSelected(v, null);
    }
}
