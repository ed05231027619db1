package com.brideria.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups the digits of a number with spaces as they are typed, keeping the cursor after the
 * same digit. Replacing the text calls the watcher again; the second pass finds nothing to change.
 */
abstract class GroupedText implements TextWatcher {

	private final EditText editText;

	GroupedText(EditText editText) {
		this.editText = editText;
	}

	/** Whether a space goes before the digit at index i. */
	abstract boolean spaceBefore(int i);

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		String digits = text.replace(" ", "");
		StringBuilder grouped = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (spaceBefore(i)) {
				grouped.append(' ');
			}
			grouped.append(digits.charAt(i));
		}
		if (text.equals(grouped.toString())) {
			return;
		}
		int cursor = editText.getSelectionEnd();
		int digitsBefore = text.substring(0, Math.max(0, Math.min(cursor, text.length()))).replace(" ", "").length();
		s.replace(0, s.length(), grouped);
		int pos = 0;
		for (int seen = 0; pos < grouped.length() && seen < digitsBefore; pos++) {
			if (grouped.charAt(pos) != ' ') {
				seen++;
			}
		}
		editText.setSelection(pos);
	}
}
