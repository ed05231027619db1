/*
 * Text watcher for an SMS code field: after each edit it sets the activity's newCodeFilled flag
 * when the text is exactly six characters and clears it otherwise, then calls
 * updateNextForNewCode.
 */
package com.brideria.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SmsCodeWatcher implements TextWatcher {

    final ChangeCellPhoneActivity activity;

    SmsCodeWatcher(ChangeCellPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text and any length other than six clear the flag.
        if (!TextUtils.isEmpty(s) && s.length() == 6) {
            activity.newCodeFilled = true;
        } else {
            activity.newCodeFilled = false;

        }
        activity.updateNextForNewCode();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
