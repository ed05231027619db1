/*
 * Cancel-button handler built by DialogHelper.showOkCancelDialog: it closes the current dialog
 * first, then passes pos to callback.onCancel when a callback was given.
 */
package com.brideria.view;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final DialogHelper.DialogCallback callback;
    final int pos;

    CancelClickListener(DialogHelper.DialogCallback callback, int pos) {
        super();
        this.callback = callback;
        this.pos = pos;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissDialog();
        if (null != callback) {
            callback.onCancel(pos);
        }

    }

}
