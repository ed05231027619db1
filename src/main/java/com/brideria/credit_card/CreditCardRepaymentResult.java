/*
 * Shows the apply and arrival times passed in the launching intent's applyTime and arriveTime
 * extras after a repayment. The confirm button returns to CreditCardRepayment, clearing the
 * screens above it, and finishes this screen. The back key is swallowed.
 */
package com.brideria.credit_card;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brideria.activity.BaseActivity;
import com.brideria.activity.R;

/**
 * 信用卡还款结果
 */
public class CreditCardRepaymentResult extends BaseActivity implements View.OnClickListener {
	private TextView applyTimeView; // 申请时间
	private TextView arriveTimeView; // 到账时间
	private Button okButton; // 确定
	private Intent resultIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creditcard_repayment_result);
		resultIntent = getIntent();
		initViews();
	}

	private void initViews() {
		applyTimeView = (TextView) findViewById(R.id.textView2);
		arriveTimeView = (TextView) findViewById(R.id.textView3);
		if (resultIntent != null) {
			applyTimeView.setText(resultIntent.getStringExtra("applyTime"));
			arriveTimeView.setText(resultIntent.getStringExtra("arriveTime"));
		}
		okButton = (Button) findViewById(R.id.creditCardButton);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.creditCardButton:
				// 回到信用卡主页面
				Intent intent = new Intent(this, CreditCardRepayment.class);
				// CLEAR_TOP with SINGLE_TOP reuses a CreditCardRepayment already in the task, and
				// its onResume then reloads the card list.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Returning true ignores the back key, leaving the confirm button as the way out of
			// this screen.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
