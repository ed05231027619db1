/*
 * Adds to the shared amount watcher on the transfer screen. After the base handling it records
 * whether the amount is empty and refreshes the next button.
 */
package com.brideria.activity;

import android.text.TextUtils;

import com.brideria.utils.AmountTextWatcher;

class TransferPayTextWatcher extends AmountTextWatcher {

    final TransferPayActivity activity;

    TransferPayTextWatcher(TransferPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);

        // TextUtils.isEmpty is true for both null and zero length, so either leaves amountFilled
        // false before updateNextButton reads the state.
        if (TextUtils.isEmpty(s)) {
            activity.amountFilled = false;
        } else {
            activity.amountFilled = true;
        }

        activity.updateNextButton();
    }

}
