/*
 * Forwards a row click to the owning BaseInfoAdapter's callback, passing the clicked view and a
 * null value.
 */
package com.brideria.adapter;

import android.view.View;

class BaseInfoClickListener implements View.OnClickListener {
    final BaseInfoAdapter owner;

    BaseInfoClickListener(BaseInfoAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.clickCallback.onItemClick(v, null);
    }
}
