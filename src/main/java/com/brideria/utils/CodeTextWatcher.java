/*
 * Watches the verification-code field of an IdentifyCodeDialog and switches that dialog's confirm
 * button between its active and disabled looks as the text changes. It reaches the button through
 * the owner's package-private field.
 */
package com.brideria.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.brideria.activity.R;

class CodeTextWatcher implements TextWatcher {
    final IdentifyCodeDialog owner;

    CodeTextWatcher(IdentifyCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                              int arg3) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s)) {
            // Exactly six characters turn the button on and register the owner as its click
            // listener again; five or seven leave it unclickable with the disabled background.
            if ( s.length() == 6) {
                owner.confirmButton.setEnabled(true);
                owner.confirmButton.setOnClickListener(owner);
                owner.confirmButton.setBackgroundResource(R.drawable.investmentsure_button);
            } else {
                owner.confirmButton.setClickable(false);
                owner.confirmButton.setBackgroundResource(R.drawable.investmentsure_button_disabled);
            }
        } else {
            // Clearing the field disables the button outright.
            owner.confirmButton.setEnabled(false);
            owner.confirmButton.setBackgroundResource(R.drawable.investmentsure_button_disabled);
        }
    }
}
