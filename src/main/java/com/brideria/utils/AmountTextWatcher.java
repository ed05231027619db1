/*
 * Trims amount input after each edit; beforeTextChanged and onTextChanged do nothing, so calling
 * super there changes nothing.
 */
package com.brideria.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 金额输入监听：最多两位小数，以"."开头时补"0"。
 * Screens extend it and call super.onTextChanged before their own checks.
 */
public class AmountTextWatcher implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		if (text.startsWith(".")) {
			s.insert(0, "0");
		} else if (!AmountFormatter.hasAtMostTwoDecimals(text)) {
			// Cuts everything after the second decimal, e.g. "12.345": the dot is at 2, so
			// characters from index 5 go, leaving "12.34".
			s.delete(text.indexOf(".") + 3, text.length());
		}
	}
}
