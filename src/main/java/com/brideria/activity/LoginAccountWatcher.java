package com.brideria.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class LoginAccountWatcher implements TextWatcher {

    final LoginActivity activity;

    LoginAccountWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only emptiness is checked, so any text marks the user ID valid. updateLoginButton runs
        // on every change, including when the field is cleared.
        if (TextUtils.isEmpty(s)) {
            activity.userIdValid = false;
        } else {
            activity.userIdValid = true;
        }
        activity.updateLoginButton();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
