/*
 * Shows the outcome of a withdrawal or transfer using values from the launching Intent. onCreate
 * registers the activity with the app singleton, inflates the layout and then calls initViews.
 * initViews fills both time labels from the "applyTime" and "arriveTime" extras and picks the
 * heading text from the "from_transferpay" flag.
 */
package com.brideria.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.brideria.utils.PaykeeApp;

/**
 * @comment 用来显示提现结果的
 * */
public class AccountEncashResultActivity extends BaseActivity {


	private TextView okButton;

	private TextView applyTimeText;

	private TextView arriveTimeText;

	private TextView titleText;

	private TextView applyTimeTitleText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PaykeeApp.getInstance().addActivity(AccountEncashResultActivity.this);
		setContentView(R.layout.activity_accountencashresult);
		initViews();

	}


	private void initViews() {
		okButton = (TextView) findViewById(R.id.accountencashresult_okbt);
		applyTimeText = (TextView) findViewById(R.id.accountencash_time01);
		arriveTimeText = (TextView) findViewById(R.id.accountencash_time02);
		arriveTimeText.setText(getIntent().getStringExtra("arriveTime"));
		applyTimeText.setText(getIntent().getStringExtra("applyTime"));
		titleText = (TextView) findViewById(R.id.accountencashresult_title);
		applyTimeTitleText = (TextView) findViewById(R.id.accountencash_time01title);
		// A missing "from_transferpay" extra defaults to false, so the else branch runs and shows
		// the amount taken from the "amout" extra; the caller must use exactly that key.
		if(getIntent().getBooleanExtra("from_transferpay",false)){
			titleText.setText("转账结果");
			applyTimeTitleText.setText("付款成功，已提交银行处理");
		} else {
			applyTimeTitleText.setText("成功转出"+getIntent().getStringExtra("amout")+"元");
		}
		okButton.setOnClickListener(new AccountEncashResultHomeListener(this));
	}

}
