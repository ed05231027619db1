/*
 * Registers itself with PaykeeApp as the current activity, then shows the payment result layout;
 * it handles no input of its own.
 */
package com.brideria.activity;

import android.os.Bundle;

import com.brideria.utils.PaykeeApp;

/**
 * 理财支付结果页
 * 
 */
public class FinacingBuyResultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PaykeeApp.getInstance().setCurrentActivity(this);
		setContentView(R.layout.activity_buyfinacingresult);
	}
}
