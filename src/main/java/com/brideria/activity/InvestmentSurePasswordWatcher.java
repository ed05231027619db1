/*
 * Watches the investment pay-password field for the payId given at construction.
 */
package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

class InvestmentSurePasswordWatcher implements TextWatcher {

	final InvestmentSureActivity activity;
	final String payId;

	InvestmentSurePasswordWatcher(InvestmentSureActivity activity, String payId) {
		this.activity = activity;
		this.payId = payId;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null) {
			// Once the text reaches six characters, the dialog closes and productLimit gets the
			// payId and password. Every later change at six or more characters repeats the call.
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
