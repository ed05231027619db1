/*
 * Closes MyCommisionActivity on click by calling finish on the activity held in the field.
 */
package com.brideria.activity;

import android.view.View;

class MyCommisionBackListener implements View.OnClickListener {

    final MyCommisionActivity activity;

    MyCommisionBackListener(MyCommisionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
