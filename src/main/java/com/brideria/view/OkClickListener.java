/*
 * OK-button handler that closes DialogHelper's current dialog and then calls callback.onOk with
 * pos.
 */
package com.brideria.view;

import android.view.View;

final class OkClickListener implements View.OnClickListener {

    final DialogHelper.DialogCallback callback;
    final int pos;

    OkClickListener(DialogHelper.DialogCallback callback, int pos) {
        super();
        this.callback = callback;
        this.pos = pos;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissDialog();
        // No null check here: showOkDialog builds this listener only with a non-null callback.
        callback.onOk(pos);
    }

}
