/*
 * Records whether the confirm field of the forgot-trade-password screen has text. It shares filled
 * flags with the new and repeat watchers, and submit turns on only when all three flags are set.
 */
package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ForgetPasswordConfirmWatcher implements TextWatcher {

    final forgetTradePassWordActivity activity;

    ForgetPasswordConfirmWatcher(forgetTradePassWordActivity activity) {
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
            activity.confirmPwdFilled = true;

            // The button turns on only if the other two flags are already set, so whichever of the
            // three fields fills last enables it.
            if (activity.newPwdFilled && activity.repeatPwdFilled) {
                activity.submitButton.setClickable(true);
                activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color));
            }
        } else {
            // Clearing this field greys out submit and stops it taking clicks at once, whatever
            // the other two flags hold.
            activity.confirmPwdFilled = false;
            activity.submitButton.setClickable(false);
            activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color_enable));
        }
    }

}
