/*
 * Dialog button handler that passes the activity's pendingAction to callback.notifySuccess when a
 * callback exists, and then closes the dialog in either case.
 */
package com.brideria.activity;

import android.content.DialogInterface;

class MyBankDetailConfirmListener implements DialogInterface.OnClickListener {

    final MyBankDatailActivity activity;

    MyBankDetailConfirmListener(MyBankDatailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.activity.callback != null) {
            this.activity.callback.notifySuccess(this.activity.pendingAction);
        }

        dialog.dismiss();
    }
}
