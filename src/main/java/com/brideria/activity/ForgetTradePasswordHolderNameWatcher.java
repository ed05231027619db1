package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tracks the card holder field and gates the submit button together with the holder ID field.
 */
class ForgetTradePasswordHolderNameWatcher implements TextWatcher {

    final forgetTradePassWordActivity activity;

    ForgetTradePasswordHolderNameWatcher(forgetTradePassWordActivity activity) {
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
        // The button is enabled only when both card holder and ID are non-empty, and whichever field
        // fills last enables it.
        if (s.toString().length() > 0) {//有输入
            activity.holderNameFilled = true;

            if (activity.holderIdFilled) {
                activity.submitButton.setClickable(true);
                activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color));
            }
        } else {
            activity.holderNameFilled = false;
            // Clearing this field disables submit, whatever state the holder ID field is in.
            activity.submitButton.setClickable(false);
            activity.submitButton.setBackgroundColor(activity.getResources().getColor(R.color.bt_color_enable));
        }
    }

}
