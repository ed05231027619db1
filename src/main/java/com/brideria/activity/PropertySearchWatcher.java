package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PropertySearchWatcher implements TextWatcher {

    final PropertyListActivity activity;
    final String keyword;

    PropertySearchWatcher(PropertyListActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Searches on every change once the text reaches six or more characters. Each keystroke
        // past six shows loading and starts another search.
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
