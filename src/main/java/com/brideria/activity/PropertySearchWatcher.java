package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PropertySearchWatcher implements TextWatcher {

    final PropertyListActivity activity;
    final String keyword;
    private boolean submitted;

    PropertySearchWatcher(PropertyListActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Pays once, when the password first reaches six or more characters: closes the
        // password dialog and submits the bill with the picked pay method (keyword is its payId).
        if (!submitted && s != null && s.length() >= 6) {
            submitted = true;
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
