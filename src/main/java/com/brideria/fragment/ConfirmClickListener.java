/*
 * Handles the alert dialog's only button by passing the fragment's current requestCode to
 * callback.notifySuccess and then closing the dialog.
 */
package com.brideria.fragment;

import android.content.DialogInterface;

class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {

    final BaseFragment base;

    ConfirmClickListener(BaseFragment base) {
        this.base = base;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            base.callback
                    .notifySuccess(base.requestCode);
        dialog.dismiss();
    }

}
