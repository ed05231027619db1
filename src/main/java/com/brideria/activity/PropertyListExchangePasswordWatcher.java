package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PropertyListExchangePasswordWatcher implements TextWatcher {

    final PropertyListActivity activity;
    final String payId;
    private boolean submitted;

    PropertyListExchangePasswordWatcher(PropertyListActivity activity, String payId) {
        this.activity = activity;
        this.payId = payId;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Pays once, when the password first reaches six or more characters: closes the
        // password dialog and submits the bill with the payId of the picked pay method.
        if (!submitted && s != null && s.length() >= 6) {
            submitted = true;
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
