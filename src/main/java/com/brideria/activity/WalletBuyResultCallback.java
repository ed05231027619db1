package com.brideria.activity;

import com.brideria.paymethod.PayMethodDialog;

import java.util.Map;

/**
 * Receives the pay method dialog's result.
 */
class WalletBuyResultCallback implements PayMethodDialog.PayListener {

    final WalletFinacingBuyActivity activity;

    WalletBuyResultCallback(WalletFinacingBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit(Map<String, String> payParams) {
        // The parameters are stored before finPay runs, so they are available to it.
        activity.payParams = payParams;
        activity.finPay();
    }

    /**
     * Selecting a method without submitting does nothing.
     */
    @Override
    public void onSelect(Map<String, String> payParams) {

    }

}
