/*
 * Finishes the bank detail activity when its bound view is clicked, returning to whatever screen
 * started it.
 */
package com.brideria.activity;

import android.view.View;

class MyBankDetailBackListener implements View.OnClickListener {

    final MyBankDatailActivity activity;

    MyBankDetailBackListener(MyBankDatailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
