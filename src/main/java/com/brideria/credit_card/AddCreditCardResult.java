/*
 * Shows the bind-success screen, where only the OK button can leave. If the launching intent
 * carries isSimpleAdd set to true, OK first opens MainActivity with CLEAR_TOP; in every case it
 * then finishes.
 */
package com.brideria.credit_card;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.brideria.activity.BaseActivity;
import com.brideria.activity.MainActivity;
import com.brideria.activity.R;

public class AddCreditCardResult extends BaseActivity implements OnClickListener{
	private Button okButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	private void initViews() {
		setContentView(R.layout.creditcard_add_result);
		
		okButton = (Button) findViewById(R.id.creditcard_add_result_ok);
		
		okButton.setOnClickListener(this);
	}
	/**
	 * 禁用返回键
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.creditcard_add_result_ok: //绑定成功
			// isSimpleAdd defaults to false, so without that extra OK only closes this screen.
			if (getIntent() != null && getIntent().getBooleanExtra("isSimpleAdd", false)) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			finish();
			break;
		}
	}
}
