package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PropertyPaymentSearchWatcher implements TextWatcher {

    final PropertyPaymentActivity activity;
    final String keyword;

    PropertyPaymentSearchWatcher(PropertyPaymentActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Pays on every change at six or more characters: closes the password dialog and submits
        // the bill with the stored keyword as its payId.
        if (s != null && s.length() >= 6) {
            activity.closePasswordInput();
            String code = s.toString();
            activity.submitFeePayment(code, keyword);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
