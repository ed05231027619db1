package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tracks the phone field and gates the submit button together with the code field.
 */
class ForgetTradePasswordPhoneWatcher implements TextWatcher {

    final forgetTradePassWordActivity activity;

    ForgetTradePasswordPhoneWatcher(forgetTradePassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is enabled only when both phone and code are non-empty, and whichever field
        // fills last enables it.
        if (s.toString().length() > 0) {//有输入
            activity.phoneFilled = true;

            if (activity.codeFilled) {
                activity.submitButton.setClickable(true);
                activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color));
            }
        } else {
            activity.phoneFilled = false;
            // Clearing this field disables submit, whatever state the code field is in.
            activity.submitButton.setClickable(false);
            activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color_enable));
        }
    }

}
