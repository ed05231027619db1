/*
 * Click handler for the investment pay-password keys. The exchange view closes the dialog and
 * queries bound cards, and any other view closes the progress indicator first, then the dialog.
 */
package com.brideria.activity;

import android.view.View;

class InvestmentSureKeyClickListener implements View.OnClickListener{

	final InvestmentSureActivity activity;

	InvestmentSureKeyClickListener(InvestmentSureActivity activity) {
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
			activity.dismissProgress();
			activity.dismissDialog();
			break;
		}
	}
}
