/*
 * Same six-character trigger as the other password watcher, but attached to the password dialog
 * opened after a card is picked from the list; it stores the password on the host and sends
 * payment.
 */
package com.brideria.paymethod;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 密码输入框监听
 */
class PayPwdWatcher implements TextWatcher {
	final PayMethodDialog2 host;

	PayPwdWatcher(PayMethodDialog2 host) {
		this.host = host;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null && s.length() >= 6) {
			host.dismiss();

			host.transPwd = s.toString();
			host.sendPayment();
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
