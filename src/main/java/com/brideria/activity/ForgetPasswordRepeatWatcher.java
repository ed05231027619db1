/*
 * Records whether the repeat field of the forgot-trade-password screen has text. It is the third
 * of the watchers whose shared flags must all be true before submit can be clicked.
 */
package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ForgetPasswordRepeatWatcher implements TextWatcher {

    final forgetTradePassWordActivity activity;

    ForgetPasswordRepeatWatcher(forgetTradePassWordActivity activity) {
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
        if (s.toString().length() > 0) {//有输入
            activity.repeatPwdFilled = true;

            // The new and confirm flags must already be true. Filling the repeat field last is
            // enough to switch the button on.
            if (activity.newPwdFilled && activity.confirmPwdFilled) {
                activity.submitButton.setClickable(true);
                activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color));
            }
        } else {
            // Emptying this field resets its flag and disables submit, whatever the state of the
            // other two fields.
            activity.repeatPwdFilled = false;
            activity.submitButton.setClickable(false);
            activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color_enable));
        }
    }

}
