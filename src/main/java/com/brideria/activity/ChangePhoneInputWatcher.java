/*
 * Watches the new-phone field. On each text change it sets the activity's newPhoneFilled flag,
 * then calls updateNextForNewPhone so the activity can refresh its next-step state.
 */
package com.brideria.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ChangePhoneInputWatcher implements TextWatcher {
    final ChangeCellPhoneActivity activity;

    ChangePhoneInputWatcher(ChangeCellPhoneActivity activity) {
        this.activity = activity;
    }
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only exactly 11 characters count as filled, so empty text or a length of 10 or 12 clears
		// the flag.
		if(!TextUtils.isEmpty(s) && s.length() == 11){
            activity.newPhoneFilled = true;

		}else{
            activity.newPhoneFilled = false;
		}
        activity.updateNextForNewPhone();
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
