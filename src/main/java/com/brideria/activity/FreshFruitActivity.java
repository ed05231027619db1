/*
 * Shows a fresh-fruit page of four images. Tapping any of them opens CommodityListActivity with
 * the isFreshFruitType extra set to true, and the back arrow closes the page. All four images lead
 * to the same list, so which image was tapped does not change the result.
 */
package com.brideria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * 鲜果
 */
public class FreshFruitActivity  extends BaseActivity implements View.OnClickListener {
	/**后退按钮*/
	private ImageView navBackButton;
	private ImageView fruitImage2;
	private ImageView fruitImage3;
	private ImageView fruitImage4;
	private ImageView fruitImage5;

	//<editor-fold desc="生命周期">
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityfreshfruit);
		initViews();
	}
	//</editor-fold>

	//<editor-fold desc="组件初始化">
	//组件初始化
	private void initViews() {
		// Every view here is cast to ImageView, so these layout ids must refer to image views.
		navBackButton =  (ImageView)findViewById(R.id.freshfruit_navBack);
		fruitImage2 =  (ImageView)findViewById(R.id.freshfruit_img2);
		fruitImage3 =  (ImageView)findViewById(R.id.freshfruit_img3);
		fruitImage4 =  (ImageView)findViewById(R.id.freshfruit_img4);
		fruitImage5 =  (ImageView)findViewById(R.id.freshfruit_img5);

		navBackButton.setOnClickListener(this);
		fruitImage2.setOnClickListener(this);
		fruitImage3.setOnClickListener(this);
		fruitImage4.setOnClickListener(this);
		fruitImage5.setOnClickListener(this);
	}
	//</editor-fold>

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			/**
			 * 后退
			 * */
			case R.id.freshfruit_navBack:
				finish();
				break;
			// The four image cases share one action, and no data specific to an image is passed
			// on.
			case R.id.freshfruit_img2:
				openFreshFruitList();
				break;
			case R.id.freshfruit_img3:
				openFreshFruitList();
				break;
			case R.id.freshfruit_img4:
				openFreshFruitList();
				break;
			case R.id.freshfruit_img5:
				openFreshFruitList();
				break;
		}
	}

	/**
	 * Starts the list on top of this activity; the boolean extra is the only data it gets from
	 * here.
	 */
	private void openFreshFruitList() {
		//点击后进入商品列表
		Intent intent = new Intent();
		intent.setClass(FreshFruitActivity.this, CommodityListActivity.class);
		intent.putExtra("isFreshFruitType", true);
		startActivity(intent);
	}
}
