/*
 * Closes MyCustomActivity on click by calling finish on the held activity.
 */
package com.brideria.activity;

import android.view.View;

class MyCustomBackListener implements View.OnClickListener {

    final MyCustomActivity activity;

    MyCustomBackListener(MyCustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
