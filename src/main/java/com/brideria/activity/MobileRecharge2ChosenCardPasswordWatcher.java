/*
 * Completes the pay password for the chosen card: at six or more characters it closes the dialog,
 * stores the space-free text as transPassword and starts phoneRecharge.
 */
package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

class MobileRecharge2ChosenCardPasswordWatcher implements TextWatcher {

    final MobileRechargeActivity2 activity;

    MobileRecharge2ChosenCardPasswordWatcher(MobileRechargeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length check counts spaces, which are removed only from the stored value, so "12
        // 345" passes and is stored as "12345".
        if (s != null && s.length() >= 6) {
            this.activity.dismissDialog();
            this.activity.transPassword = s.toString().replaceAll(" ", "");
            this.activity.phoneRecharge();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
