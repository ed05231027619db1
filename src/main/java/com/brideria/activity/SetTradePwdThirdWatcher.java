package com.brideria.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SetTradePwdThirdWatcher implements TextWatcher {

    private SetTradePassWordActivity activity;

    SetTradePwdThirdWatcher(SetTradePassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // codeFilled tracks only whether this field has any text; updatePasswordNextButton runs after every
        // change so it sees the current flag.
        if (!TextUtils.isEmpty(s)) {
            activity.codeFilled = true;
        } else {
            activity.codeFilled = false;
        }
        activity.updatePasswordNextButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
