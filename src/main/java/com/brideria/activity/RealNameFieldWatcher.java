/*
 * Watches one real-name form field. Any non-empty text sets cardValid, empty text clears it, and
 * updateNextButton runs after every change.
 */
package com.brideria.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class RealNameFieldWatcher implements TextWatcher {
    final RealNameActivity activity;

    RealNameFieldWatcher(RealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty only tests for null or zero length, so a single space counts as
        // filled.
        if (TextUtils.isEmpty(s)) {
            activity.cardValid = false;
        } else {
            activity.cardValid = true;
        }
        activity.updateNextButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
