/*
 * On the keyboard's done action, hides the soft keyboard and reloads the pay list, returning true
 * to consume the action. Any other action returns false so the default handling runs.
 */
package com.brideria.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class MhButlerPayListEditorActionListener implements TextView.OnEditorActionListener {

	final MhButlerPayListActivity activity;

	MhButlerPayListEditorActionListener(MhButlerPayListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView msg, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager) msg.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the edited view's window token, which closes the keyboard opened for that
			// field.
			imm.hideSoftInputFromWindow(msg.getWindowToken(), 0);
			activity.reload();
			return true;
		}
		return false;
	}
}
