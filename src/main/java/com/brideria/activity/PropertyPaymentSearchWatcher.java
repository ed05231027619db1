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
        // Searches on every change at six or more characters. Each extra keystroke shows loading
        // and starts another search with the stored keyword.
        if (s != null && s.length() >= 6) {
            activity.showLoading();
            String code = s.toString();
            activity.getPropertySearch(code, keyword);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
