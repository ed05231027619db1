/*
 * Closes the trade password verification screen when the close view is clicked.
 */
package com.brideria.activity;

import android.view.View;

class VerifyTradePasswordCloseListener implements View.OnClickListener {

    final VerifyTradePasswordActivity activity;

    VerifyTradePasswordCloseListener(VerifyTradePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
