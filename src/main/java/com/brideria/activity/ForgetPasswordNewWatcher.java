/*
 * Records whether the new-password field of the forgot-trade-password screen has text. With the
 * confirm and repeat watchers it decides when submit becomes clickable and takes the active
 * colour.
 */
package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ForgetPasswordNewWatcher implements TextWatcher {

    final forgetTradePassWordActivity activity;

    ForgetPasswordNewWatcher(forgetTradePassWordActivity activity) {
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
            activity.newPwdFilled = true;

            // Enabling also needs the confirm and repeat flags. Typing here first leaves the
            // button as it was until those two fields are filled.
            if (activity.confirmPwdFilled && activity.repeatPwdFilled) {
                activity.submitButton.setClickable(true);
                activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color));
            }
        } else {
            // An empty new-password field disables submit even when both other fields still hold
            // text.
            activity.newPwdFilled = false;
            activity.submitButton.setClickable(false);
            activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color_enable));
        }
    }

}
