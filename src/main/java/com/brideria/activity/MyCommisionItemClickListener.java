/*
 * Receives row selections from MyCommisionActivity's list and checks whether the activity's labels
 * list is non-null and non-empty before any further handling.
 */
package com.brideria.activity;

import android.view.View;

import com.brideria.view.listener.OnItemSelectedListener;

class MyCommisionItemClickListener implements OnItemSelectedListener {

    final MyCommisionActivity activity;

    MyCommisionItemClickListener(MyCommisionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(View item, String data) {
        if (this.activity.labels != null && this.activity.labels.size() != 0) {
        }
    }
}
