/*
 * Handles clicks in the investment pay-password dialog. The exchange view closes the dialog and
 * queries bound cards, and any other view closes the dialog and then the progress indicator.
 */
package com.brideria.activity;

import android.view.View;

class InvestmentSureClickListener implements View.OnClickListener {

	final InvestmentSureActivity activity;

	InvestmentSureClickListener(InvestmentSureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.paypassworddialog_exchange:
			activity.dismissDialog();
			activity.queryBindCard();
			break;
		default:
			activity.dismissDialog();
			activity.dismissProgress();
			break;
		}
	}
}
