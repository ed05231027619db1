/*
 * Shows one picture in a PhotoView, loaded through Universal Image Loader from the picUrl extra,
 * with a close control handled by ShowPictureCloseListener.
 */
package com.brideria.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.bm.library.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 放大显示图片<p>
 * 
 */
public class ShowPictureActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_picture);
		String picUrl = getIntent().getStringExtra("picUrl");
		PhotoView imageView = (PhotoView) findViewById(R.id.iv_image);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// One small placeholder covers loading, an empty URI and failure. Images are cached in
		// memory and on disk and decoded as RGB_565, at two bytes per pixel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_load_small)
				.showImageForEmptyUri(R.drawable.img_load_small)
				.showImageOnFail(R.drawable.img_load_small)
				.cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		
		if (picUrl.contains("http")) {
			imageLoader.displayImage(picUrl,imageView,options);
		} else {
			imageLoader.displayImage("file://"+picUrl,imageView,options);
		}
		findViewById(R.id.walletfinacinglist_navback).setOnClickListener(new ShowPictureCloseListener(this));
		imageView.enable();
	}
	
}
