/*
 * Shows a bank card's name next to a fixed limit text. From here the user can go back, cancel, or
 * move on to ReleaseBoundActivity. The four card extras received in the intent (bankId, bankName,
 * userName, payId) are passed on unchanged to that screen.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 银行卡限额说明
 */
public class LimitsExplainActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView backImageView;
	private TextView cardInfoText, explainText;
	private Button  cancelButton;
	private Button releaseButton;
	/**
	 * Read from the launching intent in onCreate; a missing extra is null and is forwarded as
	 * null.
	 */
	String bankId, bankName, userName, payId;
	Intent intent ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_limits_explain);
		backImageView = (ImageView) findViewById(R.id.limitsExplainImageViewBack);
		cardInfoText = (TextView) findViewById(R.id.limitsExplainTextViewCardInfo);
		explainText = (TextView) findViewById(R.id.limitsExplainTextViewExplain);
		releaseButton = (Button) findViewById(R.id.limitsExplainButtonRelease);
		cancelButton = (Button) findViewById(R.id.limitsExplainButtonCancle);
		intent = getIntent();
		bankId = intent.getStringExtra("bankId");
		bankName = intent.getStringExtra("bankName");
		userName = intent.getStringExtra("userName");
		payId = intent.getStringExtra("payId");
		cardInfoText.setText(bankName);
		// Fixed text, not taken from the intent.
		explainText.setText("单笔50,000元");
		backImageView.setOnClickListener(this);
		releaseButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.limitsExplainImageViewBack:
				finish();
				break;
			case R.id.limitsExplainButtonCancle:
				finish();
				break;
			// This screen does not finish here, so it stays under ReleaseBoundActivity on the back
			// stack.
			case R.id.limitsExplainButtonRelease:
				// This local variable shadows the intent field, which still holds the launching
				// intent.
				Intent intent = new Intent(LimitsExplainActivity.this,
						ReleaseBoundActivity.class);
				intent.putExtra("bankId", bankId);
				intent.putExtra("bankName", bankName);
				intent.putExtra("userName", userName);
				intent.putExtra("payId", payId);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

}
