/*
 * Adds to the shared amount watcher on the buy screen. After each change it sets amountValid from
 * the activity's check, recalculates the yield and refreshes the buy button.
 */
package com.brideria.activity;

import com.brideria.utils.AmountTextWatcher;

class WalletBuyAmountWatcher extends AmountTextWatcher {

    final WalletFinacingBuyActivity activity;

    WalletBuyAmountWatcher(WalletFinacingBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int befor, int count) {
        super.onTextChanged(cs, start, befor, count);

        if (cs != null) {
            // The return value of isAmountValid decides whether the amount counts as valid.
            if (activity.isAmountValid()) {
                activity.amountValid = true;
                activity.calculateYield(cs.toString());
            } else {
                activity.amountValid = false;
                // Invalid or null input calculates the yield from "0" instead of the typed text,
                // so the shown yield resets.
                activity.calculateYield("0");
            }
        } else {
            activity.amountValid = false;
            activity.calculateYield("0");
        }
        // This runs on every path, after amountValid has been set, so the button follows the
        // newest state.
        activity.updateBuyButton();
    }

}
