/*
 * Gives GroupedText its rule: a space before digit indices 4, 8, 12 and so on.
 */
package com.brideria.view;

import android.widget.EditText;

/**
 * 银行卡号每四位一组，以空格分隔，如"6222 0212 3456 789"。Callers strip the spaces.
 */
public class CardNumberWatcher extends GroupedText {

	public CardNumberWatcher(EditText editText) {
		super(editText);
	}

	@Override
	boolean spaceBefore(int i) {
		return i > 0 && i % 4 == 0;
	}
}
