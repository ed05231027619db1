/*
 * Shows the outcome of a completed investment. It displays the amount passed in as billAmt,
 * today's date as the investment date and the startDate extra as the date returns begin. A click
 * listener on the confirm button handles leaving the screen.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 投资结果
 */
public class InvestmentResultActivity extends BaseActivity {

	// 传入参数
	private String billAmt = ""; // 金额
	private String startDate = ""; // 收益时间

	// 控件
	private Button confirmButton; // 确定
	private TextView amountText; // 金额
	private TextView date1Text; // 开始收益日期
	private TextView date2Text; // 收益日期

	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_investment_result);

		// 接收传入参数
		intent = getIntent();
		billAmt = intent.getStringExtra("billAmt");
		startDate = intent.getStringExtra("startDate");

		// 初始化
		confirmButton = (Button) findViewById(R.id.investmentResultButton);
		amountText = (TextView) findViewById(R.id.investmentResultTextViewAmt);
		date1Text = (TextView) findViewById(R.id.investmentResultTextViewDate1);
		date2Text = (TextView) findViewById(R.id.investmentResultTextViewDate2);

		// 显示对应数据
		amountText.setText("成功投资" + billAmt + "元");
		date1Text.setText(today());
		date2Text.setText(startDate);

		confirmButton.setOnClickListener(new InvestmentResultHomeClickListener(
				this));

	}

	// 获取系统日期
	private String today() {
		Date date = new Date();
		// The date uses the device's default time zone. For example, 5 March shows as 2024-03-05,
		// zero-padded to the yyyy-MM-dd pattern.
		DateFormat str = new SimpleDateFormat("yyyy-MM-dd");
		return str.format(date);
	}

}
