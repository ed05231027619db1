package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PropertyPaymentSearchWatcherAlt implements TextWatcher {

    final PropertyPaymentActivity activity;
    final String keyword;

    PropertyPaymentSearchWatcherAlt(PropertyPaymentActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Same rule as PropertyPaymentSearchWatcher, six or more characters. Only the keyword
        // given at construction can differ between the two watchers.
        if (s != null && s.length() >= 6 && s.length() - count + before < 6) {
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
