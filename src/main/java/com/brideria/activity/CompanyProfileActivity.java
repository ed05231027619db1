/*
 * Shows the company profile layout and hands clicks on its back view to a
 * CompanyProfileCloseListener built with this activity.
 */
package com.brideria.activity;

import android.app.Activity;
import android.os.Bundle;

public class CompanyProfileActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_profile);
		findViewById(R.id.walletfinacinglist_navback).setOnClickListener(new CompanyProfileCloseListener(this));
	}
	
}
