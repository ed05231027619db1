/*
 * Shows one image whose path comes from the imagePath extra. Loading runs on a TestLoadThread that
 * is given this activity, and handler, imagePath and imageView are package-visible for such
 * helpers.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

public class TestActivity extends BaseActivity{
	
	Handler handler = new TestBitmapHandler(this);
	String imagePath;
	ImageView imageView;
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		imageView = (ImageView) findViewById(R.id.testImageView);
		intent = getIntent();
		imagePath = intent.getStringExtra("imagePath");
		new TestLoadThread(this).start();
	}
}
