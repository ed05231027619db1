/*
 * Dismisses the dialog it was built with when the view is clicked. The click does not use the
 * activity reference.
 */
package com.brideria.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final WalletFinacingListActivity activity;
    final Dialog dialog;

    DismissDialogListener(WalletFinacingListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
