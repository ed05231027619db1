/*
 * Shows a failed-transaction screen whose message comes from the respMsg extra, with a close
 * control and a second click target handled by listener classes that are given this activity.
 */
package com.brideria.activity;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 交易失败<p>
 *
 */
public class TranFailActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tran_fail);
		initViews();
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews(){
		// In the message line below, a missing respMsg extra is shown as the text "null", because
		// string concatenation turns a null into that word.
		findViewById(R.id.walletfinacinglist_navback).setOnClickListener(new TranFailCloseListener(this));
		((TextView) findViewById(R.id.tv_respMsg)).setText("" + getIntent().getStringExtra("respMsg"));
		findViewById(R.id.mineTextViewExit).setOnClickListener(new TranFailDetailClickListener(this));
	}
}
