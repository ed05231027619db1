/*
 * Watches the transfer password field. When a change leaves six characters or more, it closes the
 * input, stores the text in transPassword, and then calls submitTransfer.
 */
package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

class TransferPayEnsureTextWatcher implements TextWatcher {

    final TransferPayEnsureActivity activity;

    TransferPayEnsureTextWatcher(TransferPayEnsureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Setting transPassword before submitTransfer means the call sees the newly typed value.
        // Changes below six characters are ignored.
        if(s != null && s.length() >= 6) {
            activity.closePasswordInput();
            activity.transPassword = s.toString();
            activity.submitTransfer();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
