package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tracks the code field and gates the submit button together with the phone field.
 */
class ForgetTradePasswordCodeWatcher implements TextWatcher {

    final forgetTradePassWordActivity activity;

    ForgetTradePasswordCodeWatcher(forgetTradePassWordActivity activity) {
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
        // The button is enabled only when the phone is also filled. Typing the code first leaves
        // the button untouched until the phone arrives.
        if (s.toString().length() > 0) {//有输入
            activity.codeFilled = true;

            if (activity.phoneFilled) {
                activity.submitButton.setClickable(true);
                activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color));
            }
        } else {
            activity.codeFilled = false;
            // Emptying the code disables submit, even if the phone is filled.
            activity.submitButton.setClickable(false);
            activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color_enable));
        }
    }

}
