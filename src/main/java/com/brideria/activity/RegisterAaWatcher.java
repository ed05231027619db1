/*
 * Text watcher that copies whether an edit field on the register screen is non-empty into the
 * activity's passwordValid flag, then asks the activity to refresh its submit button; the before
 * and after callbacks do nothing.
 */
package com.brideria.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class RegisterAaWatcher implements TextWatcher {

    RegisterAaWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    private RegisterActivity activity;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty treats null and zero-length text alike, so clearing the field resets
        // the flag to false.
        if (!TextUtils.isEmpty(s)) {
            activity.passwordValid = true;
        } else {
            activity.passwordValid = false;
        }
        // updateSubmitButton runs after every change, so it sees the updated flag.
        activity.updateSubmitButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
