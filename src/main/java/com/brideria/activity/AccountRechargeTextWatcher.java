/*
 * Keeps the recharge activity's next button in step with the amount field as the user types.
 */
package com.brideria.activity;

import android.text.TextUtils;

import com.brideria.utils.AmountTextWatcher;

class AccountRechargeTextWatcher extends AmountTextWatcher {

    final AccountRechargeActivity activity;

    AccountRechargeTextWatcher(AccountRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // The superclass handler runs first, then only emptiness is tested here. Any non-empty
        // text, even text that is not a number, enables the button and sets the bt_color
        // background; empty text disables it with bt_color_enable.
        if (TextUtils.isEmpty(s)) {
            activity.nextButton.setEnabled(false);
            activity.nextButton.setBackgroundColor(activity.getResources().getColor(
                    R.color.bt_color_enable));
        } else {
            activity.nextButton.setEnabled(true);
            activity.nextButton.setBackgroundColor(activity.getResources().getColor(
                    R.color.bt_color));
        }
    }
}
