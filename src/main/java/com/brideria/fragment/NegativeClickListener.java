/*
 * Handles the confirm dialog's negative button: it calls notifyFailure with the fragment's current
 * requestCode when a callback is set, then closes the dialog.
 */
package com.brideria.fragment;

import android.content.DialogInterface;

class NegativeClickListener implements android.content.DialogInterface.OnClickListener {

    final BaseFragment base;

    NegativeClickListener(BaseFragment base) {
        this.base = base;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (base.callback != null) {
            base.callback
                    .notifyFailure(base.requestCode);
        }

        dialog.dismiss();
    }

}
