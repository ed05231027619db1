/*
 * spaceBefore marks indices 3 and 7, so eleven digits become groups of three, four and four.
 */
package com.brideria.view;

import android.widget.EditText;

/**
 * 手机号按3-4-4分组，以空格分隔，如"138 0013 8000"。Callers strip the spaces.
 */
public class PhoneTextWatcher extends GroupedText {

	public PhoneTextWatcher(EditText editText) {
		super(editText);
	}

	@Override
	boolean spaceBefore(int i) {
		return i == 3 || i == 7;
	}
}
