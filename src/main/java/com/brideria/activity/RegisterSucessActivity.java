/*
 * Shows the registration success screen with the user id passed in the intent and offers two
 * exits: mobile recharge, marked as coming from registration, or the home screen. Both exits start
 * their target with CLEAR_TOP and SINGLE_TOP and then finish this screen, while onKeyDown swallows
 * every key so that back cannot leave it.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brideria.utils.PaykeeApp;

public class RegisterSucessActivity extends BaseActivity implements View.OnClickListener{

	private TextView userIdText; 
	private TextView rechargeButton; 
	private TextView homeButton; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with the application object before its layout is set.
		PaykeeApp.getInstance().addActivity(this);
		setContentView(R.layout.activity_register_success);
		initViews();
	}

	private void initViews() {
		userIdText=(TextView)findViewById(R.id.registersuccess_userId);
		rechargeButton=(TextView)findViewById(R.id.registersuccess_button01);
		homeButton=(TextView)findViewById(R.id.registersuccess_button02);
		// The message string is followed by a space and the userId extra; if the extra is absent,
		// string concatenation appends "null".
		userIdText.setText(getResources().getString(R.string.string_registersuccess_meg01)+" "+getIntent().getStringExtra("userId"));
		rechargeButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽所有按键（包括返回键）
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registersuccess_button01:
			Intent intent=new Intent(this,MobileRechargeActivity2.class);
			intent.putExtra("fromRegister",true);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.registersuccess_button02:
			Intent homeintent=new Intent(this,MainActivity.class);
			homeintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(homeintent);
			finish();
		break;
		default:
			break;
		}
		
	}

	 
}
