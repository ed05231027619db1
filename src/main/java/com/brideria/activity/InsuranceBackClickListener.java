/*
 * Finishes the insurance activity when the bound view is clicked, acting as its back action.
 */
package com.brideria.activity;

import android.view.View;

class InsuranceBackClickListener implements View.OnClickListener {

	final InsuranceActivity activity;

	InsuranceBackClickListener(InsuranceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
