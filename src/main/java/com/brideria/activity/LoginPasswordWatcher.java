package com.brideria.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class LoginPasswordWatcher implements TextWatcher {

    final LoginActivity activity;

    LoginPasswordWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only emptiness is checked, so any text marks the password valid. updateLoginButton runs
        // on every change, including when the field is cleared.
        if (TextUtils.isEmpty(s)) {
            activity.passwordValid = false;
        } else {
            activity.passwordValid = true;
        }
        activity.updateLoginButton();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
