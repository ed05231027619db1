/*
 * Dialog button handler that reports the activity's pending action as succeeded to its callback,
 * if a callback is set, and then dismisses the dialog.
 */
package com.brideria.activity;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener{
    final BaseActivity activity;

    ConfirmClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(activity.callback!=null){
            activity.callback.notifySuccess(activity.pendingAction);
        }
        dialog.dismiss();
    }
}
