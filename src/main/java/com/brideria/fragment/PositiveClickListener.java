/*
 * Handles the confirm dialog's positive button: it calls notifySuccess with the fragment's current
 * requestCode when a callback is set, then closes the dialog.
 */
package com.brideria.fragment;

import android.content.DialogInterface;

class PositiveClickListener implements android.content.DialogInterface.OnClickListener {

    final BaseFragment base;

    PositiveClickListener(BaseFragment base) {
        this.base = base;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (base.callback != null) {
            base.callback
                    .notifySuccess(base.requestCode);
        }

        dialog.dismiss();

    }

}
