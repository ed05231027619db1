/*
 * Item click callback for SetInsertActivity whose onItemClick has an empty body, so item clicks
 * routed to it do nothing.
 */
package com.brideria.activity;

import android.view.View;

import com.brideria.adapter.ItemClickCallback;

class SetInsertNoopClickListener implements ItemClickCallback {

    private SetInsertActivity activity;

    SetInsertNoopClickListener(SetInsertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, String object) {

    }

}
