/*
 * Watches a password field on the recharge screen and, once six or more characters are entered,
 * closes the dialog, stores the text on the activity and calls acctCash.
 */
package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

class AccountRechargePasswordWatcher implements TextWatcher {

    final AccountRechargeActivity activity;

    AccountRechargePasswordWatcher(AccountRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on each edit, so any later edit that leaves six or more characters repeats these
        // steps.
        if (s != null && s.length() >= 6) {
            this.activity.dismissDialog();
            this.activity.transPwd = s.toString();
            this.activity.acctCash();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
