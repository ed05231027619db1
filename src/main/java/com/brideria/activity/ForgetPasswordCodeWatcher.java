/*
 * Tracks whether the code field has any text. On each change it stores the result in
 * activity.codeValid, then calls updateSubmitButton.
 */
package com.brideria.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ForgetPasswordCodeWatcher implements TextWatcher {
    final ForgetPasswordActivity activity;

    ForgetPasswordCodeWatcher(ForgetPasswordActivity activity) {
        this.activity = activity;
    }
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any non-empty input counts as valid, and neither length nor content is checked here.
		if (TextUtils.isEmpty(s)) {
            activity.codeValid = false;
		} else {
            activity.codeValid = true;
		}
        activity.updateSubmitButton();
	}
	@Override
	public void afterTextChanged(Editable s) {

	}
}
