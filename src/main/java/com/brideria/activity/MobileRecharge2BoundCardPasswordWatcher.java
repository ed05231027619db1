package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

class MobileRecharge2BoundCardPasswordWatcher implements TextWatcher {

    final MobileRechargeActivity2 activity;

    MobileRecharge2BoundCardPasswordWatcher(MobileRechargeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (null != s) {
            // At six or more characters the text is stored as transPassword, the dialog closes and
            // phoneRecharge runs. This repeats on each later change.
            if (s.length() >= 6) {
                activity.dismissDialog();
                activity.transPassword = s.toString();
                activity.phoneRecharge();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
