/*
 * Item selection listener for MyCommisionDetailActivity; its onItemSelected body is empty, so
 * selecting a row triggers no action here.
 */
package com.brideria.activity;

import android.view.View;

import com.brideria.view.listener.OnItemSelectedListener;

class MyCommisionDetailItemClickListener implements OnItemSelectedListener {

    final MyCommisionDetailActivity activity;

    MyCommisionDetailItemClickListener(MyCommisionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View item, String data) {
    }
}
