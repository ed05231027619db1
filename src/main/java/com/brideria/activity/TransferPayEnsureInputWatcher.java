/*
 * Submits the transfer once the password field holds six characters or more. It closes the
 * password input, sets transPassword, and only then calls submitTransfer.
 */
package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

class TransferPayEnsureInputWatcher implements TextWatcher {

    final TransferPayEnsureActivity activity;

    TransferPayEnsureInputWatcher(TransferPayEnsureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The check runs on every change, so each edit that leaves six or more characters runs
            // these three steps again. A null or shorter text does nothing.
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
