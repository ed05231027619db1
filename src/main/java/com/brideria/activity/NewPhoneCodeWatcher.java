/*
 * Text watcher for a code field: after each edit it sets the activity's originalCodeFilled flag
 * when the text is exactly six characters and clears it otherwise, then calls
 * updateNextForNewPhone so the activity can react.
 */
package com.brideria.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class NewPhoneCodeWatcher implements TextWatcher {

    final ChangeCellPhoneActivity activity;

    NewPhoneCodeWatcher(ChangeCellPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Length five or seven clears the flag just as empty text does.
        if (!TextUtils.isEmpty(s) && s.length() == 6) {
            activity.originalCodeFilled = true;
        } else {
            activity.originalCodeFilled = false;
        }
        activity.updateNextForNewPhone();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
