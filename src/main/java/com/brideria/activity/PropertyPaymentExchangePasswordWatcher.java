package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PropertyPaymentExchangePasswordWatcher implements TextWatcher {

    final PropertyPaymentActivity activity;
    final String payId;

    PropertyPaymentExchangePasswordWatcher(PropertyPaymentActivity activity, String payId) {
        this.activity = activity;
        this.payId = payId;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Same rule as PropertyPaymentPasswordWatcher, six or more characters. Only the payId
        // given at construction can differ between the two watchers.
        if (s != null && s.length() >= 6 && s.length() - count + before < 6) {
            activity.closePasswordInput();
            String code = s.toString();
            activity.submitFeePayment(code, payId);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
