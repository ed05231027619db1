/*
 * Shows a fixed product introduction image and closes when the back icon is tapped.
 */
package com.brideria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brideria.utils.PaykeeApp;

/**
 * 产品介绍
 */
public class ActivityProductIntroduce extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PaykeeApp.getInstance().addActivity(this);
		setContentView(R.layout.activity_productintroduce);
		ImageView backImageView = (ImageView) findViewById(R.id.accountRestDetailImageViewBack);
		backImageView.setOnClickListener(this);
		ImageView proImage = (ImageView) findViewById(R.id.cooperationImageView);
		proImage.setImageResource(R.drawable.product_pic);
		// FIT_CENTER with adjustViewBounds lets the view take the image's aspect ratio instead of
		// leaving blank bands around it.
		proImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		proImage.setAdjustViewBounds(true);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accountRestDetailImageViewBack:
			finish();
			break;

		default:
			break;
		}
	}
}
