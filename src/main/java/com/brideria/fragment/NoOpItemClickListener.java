/*
 * Item listener for HomeFragment whose onItemSelected has an empty body, so selecting an item has
 * no effect.
 */
package com.brideria.fragment;

import android.view.View;

import com.brideria.view.listener.OnItemSelectedListener;

class NoOpItemClickListener implements OnItemSelectedListener {
    final HomeFragment outer;

    NoOpItemClickListener(HomeFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onItemSelected(View v, String data) {
    }
}
