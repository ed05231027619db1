/*
 * Dialog button handler that reports the activity's pending action as failed to its callback, if a
 * callback is set, and then dismisses the dialog.
 */
package com.brideria.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{

    final BaseActivity activity;

    CancelClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(activity.callback!=null){
            activity.callback.notifyFailure(activity.pendingAction);
        }
        dialog.dismiss();
    }
}
