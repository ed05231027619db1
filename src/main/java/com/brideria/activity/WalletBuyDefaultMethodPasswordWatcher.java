/*
 * Starts the purchase payment once the password field holds six characters or more. It closes the
 * password input, stores payPassword, and then calls finPay.
 */
package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

class WalletBuyDefaultMethodPasswordWatcher implements TextWatcher {

    final WalletFinacingBuyActivity activity;

    WalletBuyDefaultMethodPasswordWatcher(WalletFinacingBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null or shorter text does nothing, so a partly typed password never reaches finPay.
        // Each further change at six or more characters runs the steps again.
        if(s != null && s.length() >= 6) {
            activity.closePasswordInput();
            // The value is stored before finPay is called, so it is available there.
            activity.payPassword = s.toString();
            activity.finPay();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
