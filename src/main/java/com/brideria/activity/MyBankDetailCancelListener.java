/*
 * Dialog button handler that reports the activity's pendingAction as failed through
 * callback.notifyFailure, when a callback is set, and then dismisses the dialog.
 */
package com.brideria.activity;

import android.content.DialogInterface;

class MyBankDetailCancelListener implements DialogInterface.OnClickListener {

    final MyBankDatailActivity activity;

    MyBankDetailCancelListener(MyBankDatailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.activity.callback != null) {
            this.activity.callback.notifyFailure(this.activity.pendingAction);
        }

        // The dialog is dismissed even when callback is null.
        dialog.dismiss();
    }
}
