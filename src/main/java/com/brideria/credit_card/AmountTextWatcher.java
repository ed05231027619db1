/*
 * Keeps CreditCardDetail's pending flag current on every edit, after the shared amount watcher has
 * run.
 */
package com.brideria.credit_card;

/**
 * 还款金额输入监听：金额大于0时下一步按钮待定可用，用户协议已勾选时随即生效。
 */
class AmountTextWatcher extends com.brideria.utils.AmountTextWatcher {
	final CreditCardDetail detail;

	AmountTextWatcher(CreditCardDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		super.onTextChanged(s, start, before, count);
		try {
			// "12.5" gives true and "0" gives false. Empty or non-numeric text throws
			// NumberFormatException and counts as false.
			detail.pendingNextEnabled = Double.parseDouble(s.toString()) > 0;
		} catch (NumberFormatException e) {
			detail.pendingNextEnabled = false;
		}
		if (detail.protocolAgreed)
			detail.setNextButtonEnabled(detail.pendingNextEnabled);
	}
}
