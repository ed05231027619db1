/*
 * Triggers payment once the password field reaches six characters. It dismisses the dialog, stores
 * the text in activity.password, and calls goodsPay.
 */
package com.brideria.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CommoditySubmitPayPasswordWatcher implements TextWatcher {
    final CommoditySubmitActivity activity;

    CommoditySubmitPayPasswordWatcher(CommoditySubmitActivity activity) {
        this.activity = activity;
    }
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The check runs on every change, so any edit that leaves six or more characters calls
		// goodsPay again.
		if(s!=null && s.length()>=6){
            activity.dismissDialog();
            activity.password = s.toString();
            activity.goodsPay();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
