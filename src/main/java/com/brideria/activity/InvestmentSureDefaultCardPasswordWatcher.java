/*
 * Watches a pay-password field on the investment confirmation screen.
 */
package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

class InvestmentSureDefaultCardPasswordWatcher implements TextWatcher {

	final InvestmentSureActivity activity;
	final String payId;

	InvestmentSureDefaultCardPasswordWatcher(InvestmentSureActivity activity,String payId) {
		this.activity = activity;
		this.payId=payId;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null) {
			// At six or more characters the dialog closes and productLimit runs with the captured
			// payId and the typed text. This check runs again on each later change, so every
			// further edit at that length calls productLimit again.
			if (s.length() >= 6) {
                activity.dismissDialog();
                String payPassword = s.toString();
                activity.productLimit(payId, payPassword);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
