/*
 * Click handler that ends MyCommisionDetailActivity by calling finish, so the back stack returns
 * to the previous screen.
 */
package com.brideria.activity;

import android.view.View;

class MyCommisionDetailBackListener implements View.OnClickListener {

    final MyCommisionDetailActivity activity;

    MyCommisionDetailBackListener(MyCommisionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
