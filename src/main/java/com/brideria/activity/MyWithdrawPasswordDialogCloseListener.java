/*
 * Close-button listener for the withdraw password dialog: a click dismisses the dialog given at
 * construction and does nothing else with the activity.
 */
package com.brideria.activity;

import android.app.Dialog;
import android.view.View;

class MyWithdrawPasswordDialogCloseListener implements View.OnClickListener {
    final MyWithdrawActivity withdrawActivity;
    final Dialog dialog;

    MyWithdrawPasswordDialogCloseListener(MyWithdrawActivity withdrawActivity, Dialog dialog) {
        this.withdrawActivity = withdrawActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
