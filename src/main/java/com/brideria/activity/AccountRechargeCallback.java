/*
 * Passes pay-method dialog events into fields of the account recharge activity. A submit hands
 * over the whole params map and starts the recharge request. A selection copies three keys out and
 * shows the pay-method layout in place of the add-card layout.
 */
package com.brideria.activity;

import android.view.View;

import com.brideria.paymethod.PayMethodDialog;

import java.util.Map;

class AccountRechargeCallback implements PayMethodDialog.PayListener {

	final AccountRechargeActivity activity;

	AccountRechargeCallback(AccountRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSubmit(Map<String, String> params) {
		activity.params = params;
		activity.requestRecharge();
	}

	@Override
	public void onSelect(Map<String, String> params) {
		// Each value is read by key, so a key missing from params leaves the matching activity
		// field null.
		activity.bankId = params.get("bankId");
		activity.payId = params.get("payId");
		activity.payMethod = params.get("payMethod");

		activity.showPayMethod();
		activity.payMethodLayout.setVisibility(View.VISIBLE);
		activity.addCardLayout.setVisibility(View.GONE);
	}
}
