/*
 * Does the same as the other six-character payment trigger on CreditCardDetail. The difference is
 * that it closes the dialog first, then stores the text as transPassword and calls submitPayment.
 */
package com.brideria.credit_card;

import android.text.Editable;
import android.text.TextWatcher;

class CardNumberWatcherReversed implements TextWatcher {
	final CreditCardDetail detail;

	CardNumberWatcherReversed(CreditCardDetail pWatcher) {
		detail = pWatcher;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s == null || s.length() < 6)
			return;
		detail.dismissDialog();
		detail.transPassword = s.toString();
		detail.submitPayment();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
