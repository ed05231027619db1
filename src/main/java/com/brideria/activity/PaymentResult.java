/*
 * Shows the outcome screen for a payment, choosing an icon and text from the numeric "status"
 * extra and the "statusDesc" extra, then closes when the OK button is tapped. The layout is filled
 * in once in onCreate, and onClick later reuses the status string kept in a field. For statuses 3,
 * 4 and 5, closing also clears the static city and unit selections of
 * WaterElectricityCoalPaymentActivity and finishes its stored instance, so the user returns past
 * the payment form.
 */
package com.brideria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brideria.utils.PaykeeLogger;
import com.brideria.water_electricity_coal.WaterElectricityCoalPaymentActivity;

 public class PaymentResult extends BaseActivity implements View.OnClickListener {
	private TextView statusView, detailView;
	private ImageView iconView;
	private Button okButton;
	/**
	 * Kept as the raw extra string so that onClick can compare it as text against "3", "4" and
	 * "5".
	 */
	private String status;
	private String statusDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		this.setContentView(R.layout.activity_payment_result);
		okButton = (Button) this.findViewById(R.id.result_ok);
		iconView = (ImageView) findViewById(R.id.result_icon);
		statusView = (TextView) this.findViewById(R.id.result_status);
		detailView = (TextView) findViewById(R.id.result_detail);
		okButton.setOnClickListener(this);

		if (getIntent() != null) {
			status = getIntent().getStringExtra("status");
			statusDesc = getIntent().getStringExtra("statusDesc");
			PaykeeLogger.getInstance().printDebug("status:" + status);
			// A code outside 0 to 5 matches no case, leaving the layout's default icon and texts.
			switch (Integer.valueOf(status)) {
			case 0:
				iconView.setBackgroundResource(R.drawable.creditcard_add_result_failed);
				statusView.setText(statusDesc);
				break;
			case 1:
				iconView.setBackgroundResource(R.drawable.creditcard_add_result_success);
				statusView.setText(statusDesc);
				break;
			case 2:
				iconView.setBackgroundResource(R.drawable.creditcard_add_result_processed);
				statusView.setText(statusDesc);
				// falls through to case 3
			case 3:
				iconView.setBackgroundResource(R.drawable.creditcard_add_result_processed);
				statusView.setText(statusDesc);
				detailView.setText("");
				detailView.setVisibility(View.VISIBLE);
				break;
			// Codes 4 and 5 use fixed text and ignore statusDesc. Code 5 leaves the detail view's
			// visibility as the layout sets it.
			case 4:
				iconView.setBackgroundResource(R.drawable.creditcard_add_result_success);
				statusView.setText("受理成功");
				detailView.setText("请稍后在“账本”中查看！");
				detailView.setVisibility(View.VISIBLE);
				break;
			case 5:
				iconView.setBackgroundResource(R.drawable.creditcard_add_result_failed);
				statusView.setText("失败");
				detailView.setText("");
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Codes 0, 1 and 2 close only this screen, leaving the payment form open.
		if (status.equals("3") || status.equals("4") || status.equals("5")) {
			WaterElectricityCoalPaymentActivity.selectedCityIndex = -1;
			WaterElectricityCoalPaymentActivity.selectedUnitIndex = -1;
			WaterElectricityCoalPaymentActivity.instance.finish();
		}
		finish();
	}
}
