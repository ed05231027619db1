/*
 * Shows the outcome of a purchase from the transStat extra: P shows the submitted text, and F
 * swaps in the failure icon, text and a retry label. The OK button reopens the goods list with
 * FLAG_ACTIVITY_CLEAR_TOP and closes this screen.
 */
package com.brideria.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 购买结果页面
 */
public class CommodityPurchaseresultsActivity extends BaseActivity implements
		View.OnClickListener {

	private Button okButton; // 确认按钮

	private ImageView resultIcon; // 失败图标

	private TextView statusDesc; // 失败描述

	private TextView statusText; // 购买状态：成功/失败

	/**
	 * Read from the launching intent and handed back to the list, so the list picks the same
	 * merchant id.
	 */
	private boolean freshFruitType;// 是否从生鲜果过来

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		initViews();

	}

	private void initViews() {
		setContentView(R.layout.activity_commodity_purchase_result);
		Intent intent = getIntent();
		freshFruitType = intent.getBooleanExtra("isFreshFruitType", false);
		okButton = (Button) findViewById(R.id.commodity_ok);
		resultIcon = (ImageView) findViewById(R.id.commodity_result_icon);
		statusDesc = (TextView) findViewById(R.id.commodity_result_status_des);
		statusText = (TextView) findViewById(R.id.commodity_result_status);

		okButton.setOnClickListener(this);

		Intent intent2 = getIntent();
		String Status = intent2.getStringExtra("transStat");
		// transStat P shows the submitted state and F the failure. Any other or missing value
		// leaves the layout as inflated.
		if (Status != null && Status.equals("P")) {

			statusText.setText("购买提交成功");

		} else if (Status != null && Status.equals("F")) {

			resultIcon.setImageResource(R.drawable.good_pay_failed);
			statusDesc.setText("您的商品被困在库房");
			statusText.setText("购买失败");
			statusText.setTextColor(Color.BLACK);
			okButton.setText("重新购买");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;
		case R.id.commodity_ok:
			// CLEAR_TOP reuses a goods list already in the back stack and drops the screens above
			// it.
			Intent intent = new Intent(this, CommodityListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("isFreshFruitType", freshFruitType);
			startActivity(intent);
			finish();
			break;
		}

	}
}
