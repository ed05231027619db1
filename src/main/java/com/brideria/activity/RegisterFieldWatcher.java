package com.brideria.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class RegisterFieldWatcher implements TextWatcher {
    final RegisterActivity activity;

    RegisterFieldWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text sets confirmPasswordValid; matching the first password is not checked
        // here. updateSubmitButton runs after every edit.
        if (!TextUtils.isEmpty(s))
            activity.confirmPasswordValid = true;
        else
            activity.confirmPasswordValid = false;
        activity.updateSubmitButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
