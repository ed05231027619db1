/*
 * Submits a property fee payment from the pay password field. When the text length becomes exactly
 * six, it closes the password input and calls submitFeePayment with that text and the payId fixed
 * at construction.
 */
package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PropertyListPasswordWatcher implements TextWatcher {

    final PropertyListActivity activity;
    final String payId;

    PropertyListPasswordWatcher(PropertyListActivity activity, String payId) {
        this.activity = activity;
        this.payId = payId;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Pays only at exactly six characters, so a seventh keystroke does not pay again, unlike
        // PropertyListExchangePasswordWatcher.
        if (s != null && s.length() == 6) {
            // Deleting from seven characters back to six also meets this check and submits again.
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
