/*
 * Click handler that closes MyTranActivity with finish(), which returns the user to the previous
 * screen on the back stack.
 */
package com.brideria.activity;

import android.view.View;

class MyTranCloseClickListener implements View.OnClickListener {
    final MyTranActivity activity;

    MyTranCloseClickListener(MyTranActivity myTranActivity) {
        this.activity = myTranActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
