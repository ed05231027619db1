package com.brideria.activity;

import com.brideria.utils.AmountTextWatcher;

/**
 * Recomputes amount validity and the buy button state on each edit.
 */
class WalletBuyAmountWatcher extends AmountTextWatcher {

    final WalletFinacingBuyActivity activity;

    WalletBuyAmountWatcher(WalletFinacingBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int befor, int count) {
        super.onTextChanged(cs, start, befor, count);

        if (cs != null) {
            // The return value of registerReceivers decides whether the amount counts as valid.
            if (activity.registerReceivers()) {
                activity.amountValid = true;
                activity.escapeSpecialChars(cs.toString());
            } else {
                activity.amountValid = false;
                // When the amount is invalid or missing, "0" is passed in place of the typed text.
                activity.escapeSpecialChars("0");
            }
        } else {
            activity.amountValid = false;
            activity.escapeSpecialChars("0");
        }
        // This always runs last, after amountValid has been set.
        activity.updateBuyButton();
    }

}
