/*
 * Item-selection callback handed to the due-customer adapter. It keeps the owning fragment and
 * takes no action when a row is selected.
 */
package com.brideria.fragment;

import android.view.View;

import com.brideria.view.listener.OnItemSelectedListener;

class DueCustomClickListener implements OnItemSelectedListener {
    final CustomListFragment outer;

    DueCustomClickListener(CustomListFragment customListFragment) {
        outer = customListFragment;
    }

    @Override
    public void onItemSelected(View clickView, String type) {
    }
}
