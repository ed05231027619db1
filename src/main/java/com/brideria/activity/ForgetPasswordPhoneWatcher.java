/*
 * Enables the next button only when the phone field holds exactly 11 characters. It also switches
 * the button background between corner_share_bg1 and corner_login_bgwhire to match.
 */
package com.brideria.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ForgetPasswordPhoneWatcher implements TextWatcher {
    final ForgetPasswordActivity activity;

    ForgetPasswordPhoneWatcher(ForgetPasswordActivity activity) {
        this.activity = activity;
    }
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only the length is tested, not the characters. Dropping from 11 back to 10 characters
		// disables the button again.
		if (!TextUtils.isEmpty(s) && s.length() == 11) {
            activity.nextButton.setBackgroundResource(R.drawable.corner_share_bg1);
            activity.nextButton.setEnabled(true);
		} else {
            activity.nextButton.setEnabled(false);
            activity.nextButton.setBackgroundResource(R.drawable.corner_login_bgwhire);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
