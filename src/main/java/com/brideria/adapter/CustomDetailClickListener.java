/*
 * Passes a tap on a customer-detail row to the adapter's selection listener, with the view and no
 * item.
 */
package com.brideria.adapter;

import android.view.View;

class CustomDetailClickListener implements View.OnClickListener {
    final CustomDetailAdapter  adapter;

    CustomDetailClickListener(CustomDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.itemClickListener.onItemSelected(view,null);
    }

}
