/*
 * Static about-details screen whose only behaviour is closing itself when the back image is
 * tapped; the layout supplies all of its content.
 */
package com.brideria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class AboutDetailActivity extends BaseActivity implements View.OnClickListener{

	private ImageView backImageView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_detail);
		
		backImageView = (ImageView) findViewById(R.id.aboutImageViewBack);
		backImageView.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aboutImageViewBack:
			finish();
			break;

		default:
			break;
		}
	}

}
