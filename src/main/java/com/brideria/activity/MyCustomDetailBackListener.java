/*
 * Click handler that ends MyCustomDetailActivity by calling finish, returning to the screen that
 * opened it.
 */
package com.brideria.activity;

import android.view.View;

class MyCustomDetailBackListener implements View.OnClickListener {

    final MyCustomDetailActivity activity;

    MyCustomDetailBackListener(MyCustomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
