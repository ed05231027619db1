/*
 * Handles the positive button of the base alert dialog. It dismisses the dialog, clears the user
 * session, opens LoginActivity with CLEAR_TOP and SINGLE_TOP under request code 1, and then
 * finishes the current activity.
 */
package com.brideria.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.brideria.user.UserSession;

class LogoutDialogClickListener implements DialogInterface.OnClickListener{

    final BaseDialogActivity activity;

    LogoutDialogClickListener(BaseDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UserSession.getInstance().clear();
        Intent it = new Intent(activity, LoginActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(it, 1);
        activity.finish();
    }
}
