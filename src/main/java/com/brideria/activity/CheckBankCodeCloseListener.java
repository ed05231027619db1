/*
 * Closes the bank-code picker on click by finishing the activity, without setting a result here.
 */
package com.brideria.activity;

import android.view.View;

class CheckBankCodeCloseListener implements View.OnClickListener {
    final CheckBankCodeActivity activity;

    CheckBankCodeCloseListener(CheckBankCodeActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View v) {
        activity.finish();
	}
}
