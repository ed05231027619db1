/*
 * Closes the bank card screen when the bound view is clicked, by calling finish on the held
 * activity.
 */
package com.brideria.activity;

import android.view.View;

class MyBankCardBackListener implements View.OnClickListener {

    final MyBankCardActivity activity;

    MyBankCardBackListener(MyBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
