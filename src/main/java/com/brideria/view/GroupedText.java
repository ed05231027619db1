package com.brideria.view;

import android.text.Editable;
import android.widget.EditText;

/**
 * Puts the grouped form of a number in place of the typed text, keeping the cursor after the
 * same digit. Replacing the text calls the watcher again; the second pass finds nothing to change.
 */
class GroupedText {

	static void apply(EditText editText, Editable s, String grouped) {
		String text = s.toString();
		if (text.equals(grouped)) {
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
