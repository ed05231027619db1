/*
 * Item selection listener for MyCustomDetailActivity whose onItemSelected body is empty, so a
 * selected row triggers nothing here.
 */
package com.brideria.activity;

import android.view.View;

import com.brideria.view.listener.OnItemSelectedListener;

class MyCustomDetailItemClickListener implements OnItemSelectedListener {

    final MyCustomDetailActivity activity;

    MyCustomDetailItemClickListener(MyCustomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View item, String data) {
    }
}
