package com.brideria.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class RegisterPhoneWatcher implements TextWatcher {
    final RegisterActivity activity;

    RegisterPhoneWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The mobile is valid only at exactly 11 characters; digits are not checked here.
        // updateNextButton runs after every change, valid or not.
        if (TextUtils.isEmpty(s) || s.length() != 11) {
            activity.mobileValid = false;
        } else {
            activity.mobileValid = true;
        }
        activity.updateNextButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
