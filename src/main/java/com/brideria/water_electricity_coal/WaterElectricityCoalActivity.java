/*
 * A menu screen for paying water, electricity and gas bills. Each of the three rows opens
 * WaterElectricityCoalPaymentActivity with the "input" extra set to "1", "2" or "3", and the back
 * image closes the screen.
 */
package com.brideria.water_electricity_coal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brideria.activity.BaseActivity;
import com.brideria.activity.R;

/**
 * 水电煤界面
 */
public class WaterElectricityCoalActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView imageView;
	private RelativeLayout waterrate,powerrate,gascosts;	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.water_electricity_coal);
		// The layout must be set first, since initViews looks its views up by id.
		initViews();		
	}
	/**
	 * 查找ID
	 */
	private void initViews() {
		imageView=(ImageView)findViewById(R.id.back);
		waterrate=(RelativeLayout)findViewById(R.id.waterElectricityCoalRelativeLayoutWaterrate);// 水费
		powerrate=(RelativeLayout)findViewById(R.id.waterElectricityCoalRelativeLayoutPowerrate);// 电费
		gascosts=(RelativeLayout)findViewById(R.id.waterElectricityCoalRelativeLayoutGascosts);// 燃气费
		imageView.setOnClickListener(this);
		waterrate.setOnClickListener(this);
		powerrate.setOnClickListener(this);
		gascosts.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.waterElectricityCoalRelativeLayoutWaterrate:
			// The payment screen opens only when checkPrerequisites returns false.
			if (!checkPrerequisites(true, true)) {
				Intent intent = new Intent(this, WaterElectricityCoalPaymentActivity.class);
				// The string codes "1", "2" and "3" are what tell the payment screen which fee it
				// handles.
				intent.putExtra("input", "1");//水费   
				startActivity(intent);
			}
			break;
		case R.id.waterElectricityCoalRelativeLayoutPowerrate:
			if (!checkPrerequisites(true, true)) {
				Intent intent = new Intent(this, WaterElectricityCoalPaymentActivity.class);
				intent.putExtra("input", "2");//电费   
				startActivity(intent);
			}
			break;
		case R.id.waterElectricityCoalRelativeLayoutGascosts:
			if (!checkPrerequisites(true, true)) {
				Intent intent = new Intent(this, WaterElectricityCoalPaymentActivity.class);	
				intent.putExtra("input", "3");//燃气费   
				startActivity(intent);
			}
			break;

		default:break;
		}
	}
}
