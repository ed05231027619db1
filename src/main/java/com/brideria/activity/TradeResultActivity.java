/*
 * Shows a result message and a title from the result and title intent extras, with one confirm
 * button handled by TradeResultHomeListener.
 */
package com.brideria.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.brideria.utils.PaykeeApp;

public class TradeResultActivity extends BaseActivity{

	private TextView resultText,titleText;
	private Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen in the PaykeeApp activity list before its layout is set.
		PaykeeApp.getInstance().addActivity(this);
		setContentView(R.layout.activity_traderesult);
		initViews();
	}

	private void initViews(){
		resultText = (TextView) findViewById(R.id.traderesult_TextViewAttention);
		titleText= (TextView) findViewById(R.id.traderesult_title);
		resultText.setText(getIntent().getStringExtra("result"));
		titleText.setText(getIntent().getStringExtra("title"));
		confirmButton = (Button) findViewById(R.id.traderesultButton);
		confirmButton.setOnClickListener(new TradeResultHomeListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed, so the back key never leaves this screen and the confirm button is
		// the exit.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
