/*
 * Shows a titled screen with one image fetched from the URL in the strategicCcooperationUrl extra;
 * the back arrow closes it. The download runs on a ShowImgDownloadThread that is given this
 * activity. The handler, bitmap, imageUrl and imageView fields are package-visible, which leaves
 * them reachable from helper classes in this package.
 */
package com.brideria.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 加载网络图片<p>
 * 通过开一个Thread加载网络图片
 * 
 */
public class ShowImgFromUrlActivity extends BaseActivity implements OnClickListener{
	
	/** 头部提示语 */
	private TextView titleText;
	/** 加载显示网络图片 */
	ImageView imageView;
	/** 要加载的图片url */
	String imageUrl;
	/** 保存从网络上下载到的Bitmap */
	Bitmap bitmap;
	/** 获取入场参数 */
	private Intent intent;
	/** Handler */
	Handler handler = new ShowImgMessageHandler(this);
	/** 返回 */
	private ImageView backImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_strategiccooperation);
		titleText = (TextView) findViewById(R.id.cooperation_title);
		// A missing title extra shows an empty title rather than null.
		titleText.setText(getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title"));
		intent = getIntent();
		imageUrl = intent.getStringExtra("strategicCcooperationUrl");
		backImage = (ImageView) findViewById(R.id.cooperationImageViewBack);
		imageView = (ImageView) findViewById(R.id.cooperationImageView);
		backImage.setOnClickListener(this);
		// Called from onCreate, so each creation of this activity starts a new download thread.
		downloadImage();
	}
	
	private void downloadImage(){
		new ShowImgDownloadThread(this).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cooperationImageViewBack:
			finish();
			break;
		}
	}
}
