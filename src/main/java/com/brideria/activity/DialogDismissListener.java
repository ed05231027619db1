/*
 * Click listener that closes the dialog passed to its constructor; the stored activity reference
 * is not used in onClick.
 */
package com.brideria.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    private SetInsertActivity activity;
    private Dialog dialog;

    DialogDismissListener(SetInsertActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
