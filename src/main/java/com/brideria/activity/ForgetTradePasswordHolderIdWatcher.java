package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tracks the holder ID field and gates the submit button together with the card holder field.
 */
class ForgetTradePasswordHolderIdWatcher implements TextWatcher {

    final forgetTradePassWordActivity activity;

    ForgetTradePasswordHolderIdWatcher(forgetTradePassWordActivity activity) {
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
        // The button is enabled only when the card holder is also filled. Typing the ID first leaves
        // the button untouched until the card holder arrives.
        if (s.toString().length() > 0) {//有输入
            activity.holderIdFilled = true;

            if (activity.holderNameFilled) {
                activity.submitButton.setClickable(true);
                activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color));
            }
        } else {
            activity.holderIdFilled = false;
            // Emptying the ID disables submit, even if the card holder is filled.
            activity.submitButton.setClickable(false);
            activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color_enable));
        }
    }

}
