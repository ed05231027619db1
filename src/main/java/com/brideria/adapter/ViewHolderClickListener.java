/*
 * Forwards a click to the PhotoAdapter's callback with the clicked view and null as the second
 * argument.
 */
package com.brideria.adapter;

import android.view.View;

class ViewHolderClickListener implements View.OnClickListener {
    final PhotoAdapter holder;

    ViewHolderClickListener(PhotoAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.callback.onItemClick(v, null);
    }
}
