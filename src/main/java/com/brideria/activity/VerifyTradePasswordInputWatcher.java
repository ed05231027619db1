package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Passes the input on once it reaches six characters.
 */
class VerifyTradePasswordInputWatcher implements TextWatcher {

    final VerifyTradePasswordActivity activity;

    VerifyTradePasswordInputWatcher(VerifyTradePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is used without a null check. Every change at or above six characters calls
        // checkTransPwd again.
        if (s.toString().length() >= 6) {
            activity.checkTransPwd(s.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
